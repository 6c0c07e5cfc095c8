package app.gallery.storage;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseImageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements AdapterMarker {
    /**
     * 0 by default, which is the combined folder when folders comes from LoadImagesTask.
     */
    public int selectedFolderIndex = 0;
    public List<SelectedImage> selectedImages = new ArrayList();
    public List<ImageFolder> folders = new ArrayList();

    public BaseImageAdapter() {
        // Turns on stable ids, which is only allowed while no observer is registered
        setHasStableIds(true);
    }

    /**
     * Throws when folders is empty or selectedFolderIndex is out of range.
     */
    public List<ImageItem> getSelectedFolderImages() {
        return this.folders.get(this.selectedFolderIndex).images;
    }
}
