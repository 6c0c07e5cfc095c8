package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.talrivo.photoframes.editor.maker.Activities.Storychooser;

/**
 * Hides the text view when the banner has loaded; GONE also frees its layout space.
 */
public class StorychooserHider extends AdListener {

    public final TextView textView;

    public StorychooserHider(Storychooser storychooser, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAdLoaded() {
        textView.setVisibility(View.GONE);
    }
}
