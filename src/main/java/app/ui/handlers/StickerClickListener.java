/*
 * Handles a tap on a sticker in the grid by returning it to the calling activity as a result and
 * finishing that activity. Bundled stickers are sent as type "static" with their resource id.
 * Remote ones are sent as type "url" with their URL, but only when the network check passes;
 * otherwise a short toast is shown and nothing is returned.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.ui.Sticker;

import com.talrivo.photoframes.editor.maker.Activities.LaunchScreen;

public class StickerClickListener implements View.OnClickListener {
    public final StickersFragment.StickerAdapter holder;
    public final int position;

    public StickerClickListener(StickersFragment.StickerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Sticker sticker = this.holder.fragment.stickers.get(this.position);
        Intent intent = new Intent();
        if (sticker.local) {
            intent.putExtra("type", "static");
            intent.putExtra("rid", sticker.resId);
        } else if (!LaunchScreen.isNetworkAvailable(this.holder.fragment.getContext())) {
            Toast.makeText(this.holder.fragment.getContext(), "Need internet to use this sticker!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            System.out.println("KKKKKK " + sticker.url);
            intent.putExtra("type", "url");
            intent.putExtra("url", sticker.url);
        }
        // RESULT_OK with these extras goes to the activity that started the host for a result.
        // finish closes the host activity, not just the fragment.
        this.holder.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        this.holder.fragment.getActivity().finish();
    }
}
