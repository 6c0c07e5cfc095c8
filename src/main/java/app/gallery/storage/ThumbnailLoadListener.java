package app.gallery.storage;

import android.graphics.drawable.Drawable;

public class ThumbnailLoadListener implements b.b.a.s.e_2<Drawable> {
    public final ImageGridAdapter.ImageViewHolder holder;

    /**
     * Hides the loading indicator (8 is View.GONE) and returns false.
     */
    public boolean a(Drawable resource, Object model, b.b.a.s.j.h target, b.b.a.o.a_2 dataSource, boolean isFirstResource) {
        this.holder.loadingImage.setVisibility(8);
        return false;
    }

    public ThumbnailLoadListener(ImageGridAdapter imageGridAdapter, ImageGridAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }
}
