/*
 * Its constructor discards the adapter it is given, so the listener keeps no state.
 */
package app.ui.handlers;

import android.view.View;

import com.talrivo.photoframes.editor.maker.Activities.SavedThingsScreen.SavedImagesAdapter;

public class NoOpClickListener implements View.OnClickListener {
// Just drops the click event
    public NoOpClickListener(SavedImagesAdapter holder) { }

    @Override
    public void onClick(View view) {}
}
