/*
 * Image sticker built on StickerFrame. setComponentInfo takes a StickerInfo, shows its bitmap or
 * loads its source, and places the view. Every later drag or resize writes the new geometry back
 * into that same info.
 */
package com.talrivo.photoframes.editor.maker.stickers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An image sticker on the editor's sticker layer: shows its bitmap, or loads it from its source
 * URL, and can be dragged, scaled, rotated, tinted and deleted.
 */
public class StickerImageView extends StickerFrame {

    /**
     * Told about touches on the sticker and its controls.
     */
    public interface OnStickerListener extends StickerFrame.Listener {
    }

    public final ImageView imageView;
    public StickerInfo info = new StickerInfo();
    // Size of the editing area the sticker lives on
    public int viewWidth, viewHeight;

    public StickerImageView(Context context) {
        super(context);
        imageView = new ImageView(context);
        // FIT_CENTER keeps the image's proportions inside the box, leaving empty bands where they
        // differ.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addContent(imageView);
    }

    /**
     * The editing area's size; a sticker may grow to twice its larger side.
     */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // Example: a 1080x1350 area lets a sticker grow to 2700 pixels on its larger side.
        maxSize = 2 * Math.max(width, height);
    }

    public void setComponentInfo(StickerInfo info) {
        // Assigned first, because place below calls remember, which writes into this object.
        this.info = info;
        if (info.bitmap != null) {
            imageView.setImageBitmap(info.bitmap);
        } else if (info.source != null && info.source.length() > 0) {
            // The loader fetches URLs off the main thread
            Glide.with(getContext()).load(info.source).into(imageView);
        }
        imageView.setImageAlpha(info.alpha);
        // Mirrors only the image, so the corner controls keep their sides.
        imageView.setScaleX(info.flip == 1 ? -1f : 1f);
        // Set before place so that the rotation passed to remember is the one from info.
        setRotation(info.rotation);
        place(info.x, info.y, info.width, info.height);
    }

    public void setOnStickerListener(OnStickerListener listener) {
        this.listener = listener;
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /**
     * Tints the image's opaque pixels with color.
     */
    public void setColor(int color) {
        // SRC_IN keeps each pixel's alpha and swaps its colour, so transparent areas stay clear.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void remember(int left, int top, int width, int height, float rotation) {
        info.x = left;
        info.y = top;
        info.width = width;
        info.height = height;
        info.rotation = rotation;
    }
}
