/*
 * Declares no members; BaseImageAdapter implements it as a marker type.
 */
package app.gallery.storage;

public interface AdapterMarker {
}
