/*
 * Declares no methods; ImageDeleteClickListener casts the adapter's instance before acting on the
 * screen.
 */
package app.gallery.storage;

public interface SelectedImagesListener {
}
