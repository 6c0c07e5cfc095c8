/*
 * Holds one text sticker's state as public fields with no checks: the text and its font, colour,
 * opacity, shadow and letter spacing, plus its placement and the chosen style entries.
 */
package com.talrivo.photoframes.editor.maker.stickers;

/**
 * What a text sticker shows and where: position and size in pixels on the sticker layer.
 */
public class TextInfo {
    public int x;
    public int y;
    public int width;
    public int height;
    public String text;
    // File name under assets/fonts
    public String fontName;
    public int textColor;
    // 0..100
    public int textOpacity = 100;
    public float shadowX;
    public float shadowY;
    public float shadowRadius;
    public int shadowColor;
    public int colorIndex;
    public String background;
    public int fontIndex;
    // In ems, as TextView.setLetterSpacing takes it
    public float letterSpacing;
    public String tag;
}
