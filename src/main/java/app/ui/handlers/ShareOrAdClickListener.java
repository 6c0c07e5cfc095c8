/*
 * Opens the sharing screen for a saved image, showing the screen's interstitial ad first when one
 * is ready. Both paths build the same intent, with the saved path at the stored position under
 * "path". With an ad, that launch runs in the ad's close callback, which also starts loading the
 * next ad so a later click can show one.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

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
        // When an interstitial is loaded, the sharing screen opens when it closes instead of right
        // away.
        if (this.holder.savedThingsScreen.interstitialAd.isLoaded()) {
            // The ad listener is replaced on every click, so when the ad closes only the most
            // recent click's position is used.
            this.holder.savedThingsScreen.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    InterstitialAd interstitialAd = holder.savedThingsScreen.interstitialAd;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    Intent intent = new Intent(holder.savedThingsScreen, SharingScreen.class);
                    intent.putExtra("path", holder.savedThingsScreen.savedImagePaths.get(position));
                    holder.savedThingsScreen.startActivity(intent);
                }
            });
            // The return keeps the direct launch below from also running while the ad is on
            // screen.
            this.holder.savedThingsScreen.interstitialAd.show();
            return;
        }
        Intent intent = new Intent(this.holder.savedThingsScreen, SharingScreen.class);
        intent.putExtra("path", this.holder.savedThingsScreen.savedImagePaths.get(this.position));
        this.holder.savedThingsScreen.startActivity(intent);
    }
}
