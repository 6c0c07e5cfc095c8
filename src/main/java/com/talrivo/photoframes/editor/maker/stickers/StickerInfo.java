/*
 * Plain data for one image sticker. StickerImageView applies it and writes position, size and
 * rotation back as the sticker changes.
 */
package com.talrivo.photoframes.editor.maker.stickers;

import android.graphics.Bitmap;

/**
 * What an image sticker shows and where: position and size in pixels on the sticker layer.
 */
public class StickerInfo {
    /**
     * The left and top margins on the sticker layer, as StickerFrame.place sets them.
     */
    public int x;
    public int y;
    public int width;
    public int height;
    // Degrees, clockwise
    public float rotation;
    public String label;
    // The image itself; when null the sticker loads it from source
    public Bitmap bitmap;
    public String source;
    public String colorMode;
    public String type;
    // 0..255
    public int alpha = 255;
    // 1 mirrors the image horizontally
    public int flip;
    public String coordinates;
    public String name;
}
