/*
 * Handles a tap on a grid thumbnail: when the grid adapter has a listener, it reports the tap,
 * records the position in the shared static id list, raises the image's selection count and
 * appends it to the adapter's selected list, then refreshes the grid and the static strip adapter.
 * Without a listener the tap does nothing.
 */
package app.gallery.storage;

import android.view.View;

import com.talrivo.photoframes.editor.maker.CustomGallery.SnowStorageImagesSelectionScreen;
import com.talrivo.photoframes.editor.maker.CustomGallery.SnowStorageImagesSelectionScreen.SelectionScreenClickListener;

public class ImageClickListener implements View.OnClickListener {

    public final ImageGridAdapter adapter;
    public final ImageItem image;
    public final int position;
    /**
     * The image's selection count as captured when the cell was bound, not read again at click
     * time.
     */
    public final int selectionCount;

    public ImageClickListener(ImageGridAdapter imageGridAdapter, int position, ImageItem image, int selectionCount) {
        this.adapter = imageGridAdapter;
        this.position = position;
        this.image = image;
        this.selectionCount = selectionCount;
    }

    public void onClick(View view) {
        if (this.adapter.listener != null) {
            ((SelectionScreenClickListener) this.adapter.listener).onImageClicked(this.position, this.image, this.adapter.selectedImages.size(), this.selectionCount);
            ImageGridAdapter.selectedIds.add(Integer.valueOf(this.position));
            // A chosen image counts as selected: the grid shows its tick and the strip shows it.
            this.image.selectionCount++;
            this.adapter.selectedImages.add(new SelectedImage(this.image.path, this.image));
            this.adapter.notifyDataSetChanged();
            SnowStorageImagesSelectionScreen.selectedImagesAdapter.notifyDataSetChanged();
        }
    }
}
