package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import com.talrivo.photoframes.editor.maker.Activities.SavedThingsScreen;

/**
 * Hides the text view when d() runs; GONE also frees its layout space.
 */
public class SavedThingsScreenHider extends b.e.b.b.a.b_2 {

    public final TextView textView;

    public SavedThingsScreenHider(SavedThingsScreen savedThingsScreen, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void d()  {
        textView.setVisibility(View.GONE);
    }
}
