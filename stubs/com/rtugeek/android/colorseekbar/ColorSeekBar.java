// Stand-in for the rtugeek ColorSeekBar: a horizontal gradient bar through the colour seeds with
// a thumb; touching or dragging picks position 0..max and reports the colour at that point.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library's ColorSeekBar, this stub has no alpha bar and no getColor method.
 */
public class ColorSeekBar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {Color.BLACK, Color.WHITE};
    private int maxPosition = 100;
    private int position;
    private float barHeight;
    private float thumbHeight;
    private OnColorChangeListener listener;

    /** Told the position, alpha and colour picked. */
    public interface OnColorChangeListener {
        void onColorChangeListener(int position, int alpha, int color);
    }

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBarHeight(2);
        setThumbHeight(16);
    }

    public void setMaxPosition(int max) {
        maxPosition = max;
        invalidate();
    }

    public void setColorSeeds(int arrayResId) {
        TypedArray array = getResources().obtainTypedArray(arrayResId);
        colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        invalidate();
    }

    public void setColorBarPosition(int position) {
        this.position = Math.max(0, Math.min(maxPosition, position));
        invalidate();
    }

    /** Bar height in dp. */
    public void setBarHeight(float dp) {
        barHeight = dp * getResources().getDisplayMetrics().density;
        requestLayout();
    }

    /** Thumb height in dp. */
    public void setThumbHeight(float dp) {
        thumbHeight = dp * getResources().getDisplayMetrics().density;
        requestLayout();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at this position, interpolated between the two nearest seeds. */
    private int colorAt(int position) {
        if (colors.length == 1 || maxPosition <= 0) {
            return colors[0];
        }
        float scaled = position / (float) maxPosition * (colors.length - 1);
        int i = Math.min((int) scaled, colors.length - 2);
        float t = scaled - i;
        int from = colors[i];
        int to = colors[i + 1];
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    private float barLeft() {
        return getPaddingLeft() + thumbHeight / 2;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbHeight / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(Math.max(barHeight, thumbHeight)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float width = Math.max(1f, barRight() - barLeft());
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - barLeft()) / width));
        position = Math.round(fraction * maxPosition);
        if (listener != null) {
            listener.onColorChangeListener(position, 255, colorAt(position));
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = barLeft();
        float right = barRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (colors.length > 1) {
            barPaint.setShader(new LinearGradient(left, 0, right, 0, colors, null, Shader.TileMode.CLAMP));
        } else {
            barPaint.setShader(null);
            barPaint.setColor(colors[0]);
        }
        canvas.drawRect(left, centerY - barHeight / 2, right, centerY + barHeight / 2, barPaint);
        float x = left + (right - left) * (maxPosition > 0 ? position / (float) maxPosition : 0);
        thumbPaint.setColor(colorAt(position));
        canvas.drawCircle(x, centerY, thumbHeight / 2, thumbPaint);
    }
}
