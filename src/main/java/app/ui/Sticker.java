/*
 * Plain holder for one picker sticker; isLocal tells whether resId or url applies.
 */
package app.ui;

/**
 * A sticker in the picker: a bundled drawable (local, resId) or a remote image (url).
 */
public class Sticker {
    public boolean local;
    public int resId;
    public String url;

    public boolean isLocal() {
        return local;
    }

    public int getResId() {
        return resId;
    }
}
