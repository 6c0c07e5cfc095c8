package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.talrivo.photoframes.editor.maker.Activities.StickersScreen;

/**
 * Hides the text view when the banner has loaded; GONE also frees its layout space.
 */
public class StickersScreenHider extends AdListener {

    public final TextView textView;

    public StickersScreenHider(StickersScreen stickersScreen, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAdLoaded() {
        textView.setVisibility(View.GONE);
    }
}
