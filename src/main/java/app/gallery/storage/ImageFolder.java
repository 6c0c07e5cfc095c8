/*
 * Groups the images of one media bucket with its display name, cover path and a running count kept
 * beside the list. Two folders are equal when bucket id and name both match, which lets a lookup
 * with a fresh folder find an existing one.
 */
package app.gallery.storage;

import java.util.ArrayList;
import java.util.List;

public class ImageFolder {
    public String bucketId;
    public String coverPath;
    public String folderName;
    public List<ImageItem> images = new ArrayList();
    public int imageCount;

    public List<String> getImagePaths() {
        List<String> paths = new ArrayList<>(this.images.size());
        for (ImageItem image : this.images) {
            paths.add(image.path);
        }
        return paths;
    }

    public String getFolderName() {
        return this.folderName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageFolder)) {
            return false;
        }
        ImageFolder that = (ImageFolder) o;
        if (this.bucketId.equals(that.bucketId) && this.folderName.equals(that.folderName)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Needs both fields non-null; for bucket id "a" and name "b" this gives 31*97+98 = 3105.
        return (this.bucketId.hashCode() * 31) + this.folderName.hashCode();
    }
}
