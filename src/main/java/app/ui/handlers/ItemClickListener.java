/*
 * Opens the saved-images adapter's delete dialog for the item at the position captured when this
 * listener was built.
 */
package app.ui.handlers;

import android.view.View;

import com.talrivo.photoframes.editor.maker.Activities.SavedThingsScreen.SavedImagesAdapter;

public class ItemClickListener implements View.OnClickListener {
    public final SavedImagesAdapter holder;
    public final int position;

    public ItemClickListener(SavedImagesAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.holder.showDeleteDialog(this.position);
    }
}
