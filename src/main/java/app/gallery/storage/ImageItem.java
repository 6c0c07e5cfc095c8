/*
 * Holds one media image's id, file path and how many times it is currently selected; equality and
 * hash use the id alone, so path and selection count are ignored.
 */
package app.gallery.storage;

public class ImageItem {
    public int imageId;
    public String path;
    public int selectionCount = 0;

    public ImageItem(int imageId, String path) {
        this.imageId = imageId;
        this.path = path;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ImageItem)) {
            return false;
        }

        return this.imageId == ((ImageItem) obj).imageId;
    }

    @Override
    public int hashCode() {
        return this.imageId;
    }
}
