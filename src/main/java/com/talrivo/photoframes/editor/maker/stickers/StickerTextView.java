/*
 * Text sticker built on StickerFrame. setTextInfo applies a TextInfo and places the view, and
 * later drags and resizes write position and size back into it. The colour is either a solid
 * colour or a vertical gradient shader, and both pass through withOpacity using the info's
 * opacity, so info must be set before colours are applied. A layout listener rebuilds the gradient
 * whenever the auto-sized text changes size.
 */
package com.talrivo.photoframes.editor.maker.stickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A text sticker on the editor's sticker layer: one line of text in an asset font, sized to fill
 * its box, with colour, opacity, letter spacing or a gradient. Besides dragging, scaling, rotating
 * and deleting it has an edit control.
 */
public class StickerTextView extends StickerFrame {

    /**
     * Told about touches on the sticker and its controls.
     */
    public interface OnTextStickerListener extends StickerFrame.Listener {
        // The edit control was tapped
        void onEdit(View view);

        // A touch on the body selected this sticker
        void onTextSelected();
    }

    public final TextView textView;
    // Top-right: asks to edit the text's style
    public final TextView editControl;
    /**
     * Replaced by setTextInfo; the colour and font setters also write into it.
     */
    public TextInfo info = new TextInfo();

    /**
     * The same object as the base listener when set through setOnTextStickerListener. It is kept
     * with its wider type for onEdit and onTextSelected.
     */
    private OnTextStickerListener textListener;
    /**
     * True from setGradientColors until setTextColor. It decides whether layout and font changes
     * rebuild the shader.
     */
    private boolean hasGradient;
    private int gradientStart, gradientEnd;

    public StickerTextView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // One line, so the gradient only has to cover a single line height.
        textView.setMaxLines(1);
        if (Build.VERSION.SDK_INT >= 26) {
            // The text grows and shrinks with the box
            textView.setAutoSizeTextTypeUniformWithConfiguration(8, 300, 1, TypedValue.COMPLEX_UNIT_SP);
        } else {
            // Older versions keep a fixed 30sp whatever the box size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        }
        // A new size means a new line height, so the gradient is laid out again
        textView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (hasGradient) {
                    applyGradient();
                }
            }
        });
        addContent(textView);

        editControl = addControl("\u270E", "edit", Gravity.TOP | Gravity.RIGHT);
        editControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textListener != null) {
                    textListener.onEdit(StickerTextView.this);
                }
            }
        });
    }

    public void setTextInfo(TextInfo info) {
        this.info = info;
        textView.setText(info.text);
        setTextFont(info.fontName);
        textView.setLetterSpacing(info.letterSpacing);
        if (info.shadowRadius > 0) {
            // A shadow radius of 0 or less leaves the shadow layer as it is.
            textView.setShadowLayer(info.shadowRadius, info.shadowX, info.shadowY, info.shadowColor);
        }
        // Clears any gradient and applies the info's colour at the info's opacity.
        setTextColor(info.textColor);
        // Placed last; place calls remember, which writes the same values back into info.
        place(info.x, info.y, info.width, info.height);
    }

    public void setOnTextStickerListener(OnTextStickerListener listener) {
        this.listener = listener;
        // Stored twice: the base class uses listener for touches, and this class uses textListener
        // for edit and selection.
        this.textListener = listener;
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /**
     * A solid colour, at the sticker's opacity; replaces any gradient.
     */
    public void setTextColor(int color) {
        info.textColor = color;
        hasGradient = false;
        // Removing the shader is what makes the plain colour visible again.
        textView.getPaint().setShader(null);
        textView.setTextColor(withOpacity(color));
        textView.invalidate();
    }

    /**
     * Uses assets/fonts/fontName; a font that fails to load leaves the current one.
     */
    public void setTextFont(String fontName) {
        if (fontName == null) {
            return;
        }
        // Recorded before loading, so info keeps the name even if the asset cannot be read.
        info.fontName = fontName;
        try {
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasGradient) {
            // A new typeface changes the line height, so the shader is rebuilt to fit.
            applyGradient();
        }
    }

    /**
     * A top-to-bottom gradient over the line of text, at the sticker's opacity.
     */
    public void setGradientColors(int start, int end) {
        gradientStart = start;
        gradientEnd = end;
        hasGradient = true;
        // With a shader only the colour's alpha counts
        textView.setTextColor(withOpacity(Color.WHITE));
        applyGradient();
    }

    private void applyGradient() {
        // The text is drawn in its layout's coordinates, so the gradient spans 0..line height
        Layout layout = textView.getLayout();
        float height;
        if (layout != null && layout.getHeight() > 0) {
            height = layout.getHeight();
        } else {
            Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
            // Before the first layout there is no Layout, so the font's height from ascent to
            // descent is used instead.
            height = metrics.descent - metrics.ascent;
        }
        // At least 1 pixel tall; CLAMP keeps the end colours beyond that range.
        Shader shader = new LinearGradient(0, 0, 0, Math.max(1f, height),
                gradientStart, gradientEnd, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }

    // Opacity 0..100 scales the colour's own alpha
    private int withOpacity(int color) {
        // Opacity outside 0..100 is clamped first.
        int opacity = Math.max(0, Math.min(100, info.textOpacity));
        // Example: opaque red at opacity 50 gets alpha 255*50/100 = 127, since integer division
        // rounds down.
        int alpha = Color.alpha(color) * opacity / 100;
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    protected void onSelectedByTouch() {
        if (textListener != null) {
            // Fires after StickerFrame has already called onTouchDown and shown the border.
            textListener.onTextSelected();
        }
    }

    @Override
    protected void remember(int left, int top, int width, int height, float rotation) {
        info.x = left;
        info.y = top;
        info.width = width;
        info.height = height;
    }
}
