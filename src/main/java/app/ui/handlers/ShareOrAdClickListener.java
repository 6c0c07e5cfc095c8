package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.talrivo.photoframes.editor.maker.Activities.SavedThingsScreen.SavedImagesAdapter;
import com.talrivo.photoframes.editor.maker.Activities.SharingScreen;

public class ShareOrAdClickListener implements View.OnClickListener {

    public final SavedImagesAdapter holder;
    public final int position;

    public ShareOrAdClickListener(SavedImagesAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // When interstitialAd.a() returns true, the sharing screen opens from callback a() instead
        // of right away.
        if (this.holder.savedThingsScreen.interstitialAd.a()) {
            this.holder.savedThingsScreen.interstitialAd.a(new b.e.b.b.a.b_2() {
                @Override
                public void a() {
                    b.e.b.b.a.i interstitialAd = holder.savedThingsScreen.interstitialAd;
                    // A fresh request goes out on the same object before the screen opens.
                    b.e.b.b.a.d_2 adRequest = new b.e.b.b.a.d_2.a_2().a();
                    interstitialAd.a_5.a(adRequest.a);
                    Intent intent = new Intent(holder.savedThingsScreen, SharingScreen.class);
                    intent.putExtra("path", holder.savedThingsScreen.savedImagePaths.get(position));
                    holder.savedThingsScreen.startActivity(intent);
                }
            });
            this.holder.savedThingsScreen.interstitialAd.a_5.c();
            // Returning here keeps the screen from opening a second time below.
            return;
        }
        Intent intent = new Intent(this.holder.savedThingsScreen, SharingScreen.class);
        // The image path travels under the "path" extra.
        intent.putExtra("path", this.holder.savedThingsScreen.savedImagePaths.get(this.position));
        this.holder.savedThingsScreen.startActivity(intent);
    }
}
