/*
 * Pairs a selected image's path with its ImageItem so removal can reach the item's selection
 * count.
 */
package app.gallery.storage;

public class SelectedImage {
    public ImageItem item;
    public String path;

    public SelectedImage(String path, ImageItem item) {
        this.path = path;
        this.item = item;
    }
}
