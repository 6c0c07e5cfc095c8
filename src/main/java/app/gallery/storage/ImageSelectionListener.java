/*
 * Declares no methods; ImageClickListener casts the grid adapter's instance before reporting a
 * tap.
 */
package app.gallery.storage;

public interface ImageSelectionListener {
}
