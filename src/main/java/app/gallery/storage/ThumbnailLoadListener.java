/*
 * Glide request listener bound to one grid cell: when the thumbnail arrives it hides that cell's
 * loading indicator, and on failure the indicator stays visible. Both callbacks return false, so
 * Glide still applies its normal handling to the target, such as setting the loaded image.
 */
package app.gallery.storage;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ThumbnailLoadListener implements RequestListener<Drawable> {
    public final ImageGridAdapter.ImageViewHolder holder;

    /**
     * Hides the loading indicator and returns false.
     */
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.loadingImage.setVisibility(View.GONE);
        return false;
    }

    /**
     * Leaves the loading indicator showing and returns false.
     */
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    public ThumbnailLoadListener(ImageGridAdapter imageGridAdapter, ImageGridAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }
}
