/*
 * Handles the delete button on a selected-strip entry, acting on the screen reached through the
 * adapter's listener. It lowers the image's selection count, removes the entry from the grid
 * adapter's selected list, refreshes both adapters, resets the screen and updates its count label.
 * Without a listener the tap does nothing.
 */
package app.gallery.storage;

import android.view.View;

import com.talrivo.photoframes.editor.maker.CustomGallery.SnowStorageImagesSelectionScreen;
import com.talrivo.photoframes.editor.maker.CustomGallery.SnowStorageImagesSelectionScreen.SelectedImagesDeleteListener;

public class ImageDeleteClickListener implements View.OnClickListener {

    public final SelectedImagesAdapter adapter;
    public final SelectedImage image;
    public final int position;

    public ImageDeleteClickListener(SelectedImagesAdapter selectedImagesAdapter, int position, SelectedImage item) {
        this.adapter = selectedImagesAdapter;
        this.position = position;
        this.image = item;
    }

    public void onClick(View v) {
        SelectedImagesListener selectedImagesListener = this.adapter.listener;
        if (selectedImagesListener != null) {
            int position = this.position;
            SelectedImagesDeleteListener deleteListener = (SelectedImagesDeleteListener) selectedImagesListener;
            // The entry is looked up in the screen's grid adapter by the position captured at bind
            // time, not through the stored SelectedImage.
            ImageItem item = deleteListener.screen.imagesAdapter.selectedImages.get(position).item;
            int count = item.selectionCount;
            // The count is clamped at zero, so a count already at 0 stays 0.
            if (count > 0) {
                count--;
                item.selectionCount = count;
            }
            deleteListener.screen.imagesAdapter.selectedImages.remove(position);
            deleteListener.screen.imagesAdapter.notifyDataSetChanged();
            // Both the grid's adapter and the static strip adapter are notified.
            SnowStorageImagesSelectionScreen.selectedImagesAdapter.notifyDataSetChanged();
            deleteListener.screen.reset();
            SnowStorageImagesSelectionScreen screen = deleteListener.screen;
            screen.selectedCount--;
            // The label shows the new count in brackets, for example 3 becomes " (2)" after one
            // removal.
            screen.selectedImagesText.setText(" (" + screen.selectedCount + ")");
        }
    }
}
