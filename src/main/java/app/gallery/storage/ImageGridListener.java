/*
 * Passes on the whole list of selected images each time the selection changes.
 */
package app.gallery.storage;

import java.util.List;

public interface ImageGridListener {
    void onSelectionUpdate(List<ImageItem> selectedImages);
}
