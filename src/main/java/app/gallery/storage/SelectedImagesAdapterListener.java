package app.gallery.storage;

/**
 * Marker type with no members; SelectedImagesAdapter.setListener takes it.
 */
public interface SelectedImagesAdapterListener {
}
