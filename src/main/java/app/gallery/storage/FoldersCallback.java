/*
 * Declares no methods; LoadImagesTask casts its instance before delivering the loaded folders.
 */
package app.gallery.storage;

public interface FoldersCallback {
}
