/*
 * Static tables and one unit helper shared across the editor: drawable IDs for frames and bundled
 * stickers, asset font names, and colour strings for text and gradients. None of these values
 * change at run time.
 */
package com.talrivo.photoframes.editor.maker;

import android.content.Context;

/**
 * The app's data tables: frames, fonts, text colours, gradients and the bundled sticker
 * categories.
 */
public class AppConfig {
    /**
     * The 30 frames, in the order Storychooser lists them and MainActivity.applyFrame places them.
     */
    public static final int[] frameImages = {
            R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5,
            R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10,
            R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15,
            R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19, R.drawable.frame20,
            R.drawable.frame21, R.drawable.frame22, R.drawable.frame23, R.drawable.frame24, R.drawable.frame25,
            R.drawable.frame26, R.drawable.frame27, R.drawable.frame28, R.drawable.frame29, R.drawable.frame30};
    /**
     * Frame image alpha, 0 to 255.
     */
    public static final int frameAlpha = 255;
    /**
     * Font files under assets/fonts.
     */
    public static final String[] fontFiles = {"font01.ttf", "font02.ttf", "font03.ttf", "font04.ttf"};
    /**
     * Solid text colours as #RRGGBB strings.
     */
    public static final String[] colors = {"#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0",
            "#3F51B5", "#2196F3", "#4CAF50", "#FFEB3B", "#FF9800"};
    /**
     * Paired by index with gradientEnd.
     */
    public static final String[] gradientStart = {"#F44336", "#2196F3", "#4CAF50", "#FF9800", "#9C27B0"};
    /**
     * Must stay the same length as gradientStart, five entries each, since both are read by the
     * same index.
     */
    public static final String[] gradientEnd = {"#FFEB3B", "#E91E63", "#00BCD4", "#795548", "#3F51B5"};
    /**
     * The sticker categories bundled with the app, used when the remote list is not available.
     */
    public static final String[] stickerCategories = {"Love", "Party"};

    /**
     * The bundled stickers of a category; an unknown category has none.
     */
    public static int[] getStickerIds(String category) {
        // Putting the constant first means a null category falls through to the empty array
        // instead of throwing.
        if ("Love".equals(category)) {
            return new int[]{R.drawable.love_sticker1, R.drawable.love_sticker2};
        } else if ("Party".equals(category)) {
            return new int[]{R.drawable.party_sticker1, R.drawable.party_sticker2};
        }
        // Each call builds a new array, so callers may change what they get.
        return new int[0];
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
