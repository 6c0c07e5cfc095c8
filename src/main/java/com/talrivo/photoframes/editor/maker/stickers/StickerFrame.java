/*
 * Base view for movable stickers: it owns the selection border, the corner controls and all touch
 * handling, while subclasses add content with addContent and save geometry by overriding remember.
 * Every move, resize and rotation goes through place. place writes the layout params, lays the
 * view out at once if it has been laid out before, and then calls remember. Body touches drag the
 * sticker in screen pixels. The scale control measures the finger against the centre captured on
 * its down event.
 */
package com.talrivo.photoframes.editor.maker.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What both sticker views share: a frame on the sticker layer holding the content, a border and
 * small corner controls that show only while selected. The body drags, the top-left control
 * deletes, the bottom-right control scales (distance from the centre) and rotates (angle around
 * the centre). Position and size live in the layout params' left/top margins and width/height.
 */
public abstract class StickerFrame extends FrameLayout {

    /**
     * Callbacks both sticker listeners declare.
     */
    public interface Listener {
        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onDelete(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);
    }

    // Top-left: removes the sticker
    public final TextView deleteControl;
    // Bottom-right: drag to scale and rotate
    public final TextView scaleControl;
    /**
     * 24dp in pixels. It also sets the content inset, the border inset, the glyph size and the
     * smallest size a resize allows.
     */
    public final int controlSize;
    // Largest side the sticker may grow to; 0 = no limit
    public int maxSize;

    protected boolean borderVisible;
    /**
     * Set through the subclasses' setters; every place that calls it checks for null first.
     */
    protected Listener listener;

    /**
     * Every control made by addControl, so setBorderVisibility can show or hide them all together.
     */
    private final List<View> controls = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF borderRect = new RectF();

    // Drag state (screen coordinates)
    private float lastRawX, lastRawY;
    // Scale/rotate state, fixed when the control goes down
    private float startDistance, startAngle, startRotation;
    /**
     * The centre in parent coordinates (from the margins) and the same centre on screen. Both are
     * fixed at the scale control's down event, so the sticker's own resizing does not move the
     * reference point.
     */
    private float startCentreX, startCentreY, startCentreRawX, startCentreRawY;
    /**
     * The size at the down event; each move scales from it, not from the previous move.
     */
    private int startWidth, startHeight;

    public StickerFrame(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        controlSize = (int) (24 * density);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Math.max(1f, 1.5f * density));
        borderPaint.setColor(Color.WHITE);

        // Controls are added while borderVisible is still false, so they start hidden.
        deleteControl = addControl("X", "delete", Gravity.TOP | Gravity.LEFT);
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        scaleControl = addControl("\u2922", "scale", Gravity.BOTTOM | Gravity.RIGHT);
        scaleControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Handled on the control itself, so the body's drag logic never sees these events.
                return scaleAndRotate(event);
            }
        });
    }

    /**
     * Puts the content under the controls, inset by half a control so the controls sit on its
     * corners.
     */
    protected void addContent(View content) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int inset = controlSize / 2;
        params.setMargins(inset, inset, inset, inset);
        // Index 0 puts the content first in drawing order, under the controls the constructor has
        // already added.
        addView(content, 0, params);
    }

    /**
     * A small round control with a glyph, shown only while the sticker is selected.
     */
    protected TextView addControl(String glyph, String description, int gravity) {
        TextView control = new TextView(getContext());
        control.setId(View.generateViewId());
        control.setText(glyph);
        control.setContentDescription(description);
        control.setTextColor(Color.WHITE);
        control.setTextSize(TypedValue.COMPLEX_UNIT_PX, controlSize * 0.5f);
        control.setGravity(Gravity.CENTER);
        control.setIncludeFontPadding(false);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#CC333333"));
        circle.setStroke((int) borderPaint.getStrokeWidth(), Color.WHITE);
        control.setBackground(circle);
        addView(control, new LayoutParams(controlSize, controlSize, gravity));
        control.setVisibility(borderVisible ? VISIBLE : GONE);
        controls.add(control);
        return control;
    }

    /**
     * Shows or hides the border and the controls; visible means selected.
     */
    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        for (View control : controls) {
            control.setVisibility(visible ? VISIBLE : GONE);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The border goes under the children, around the content
        if (borderVisible) {
            float inset = controlSize / 2f;
            // Uses the same half-control inset as the content, so the border outlines the content
            // and not the controls.
            borderRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawRect(borderRect, borderPaint);
        }
        // Called after the border so the content and controls draw over it.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates stay steady while the view moves under the finger; view-local
                // coordinates would not.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // The listener may clear every border first; this one then shows as selected
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                setBorderVisibility(true);
                onSelectedByTouch();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Whole pixels only, so the remainder carries over to the next move
                int dx = Math.round(event.getRawX() - lastRawX);
                int dy = Math.round(event.getRawY() - lastRawY);
                if (dx != 0 || dy != 0) {
                    // The last position advances by the whole pixels used, not the raw distance. A
                    // raw move of 0.6 shifts the sticker 1 pixel and leaves -0.4 for the next
                    // move.
                    lastRawX += dx;
                    lastRawY += dy;
                    ViewGroup.MarginLayoutParams params = stickerParams();
                    place(params.leftMargin + dx, params.topMargin + dy, params.width, params.height);
                }
                if (listener != null) {
                    listener.onTouchMove(this);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchUp(this);
                }
                return true;
        }
        // Any other action, such as a second finger, is still claimed so the event stream keeps
        // coming.
        return true;
    }

    /**
     * Called after a touch on the body selected the sticker.
     */
    protected void onSelectedByTouch() {
    }

    /**
     * Called whenever position, size or rotation change, so the sticker's info can follow.
     */
    protected void remember(int left, int top, int width, int height, float rotation) {
    }

    /**
     * Moves and sizes the sticker on its layer. The params keep the values for every layout pass;
     * a sticker already laid out also takes the new bounds at once.
     */
    protected void place(int left, int top, int width, int height) {
        ViewGroup.MarginLayoutParams params = stickerParams();
        params.width = width;
        params.height = height;
        params.leftMargin = left;
        params.topMargin = top;
        // Negative far margins stop a RelativeLayout from squeezing a sticker that hangs over its
        // right or bottom edge
        params.rightMargin = -(left + width);
        // Built the same way as the right margin above, which is -500 for left 300 and width 200.
        params.bottomMargin = -(top + height);
        setLayoutParams(params);
        // Otherwise the new bounds would wait for the next layout pass. Laying out now keeps the
        // sticker under the finger during a drag or resize.
        if (isLaidOut() && getParent() instanceof View) {
            View parent = (View) getParent();
            // Margins count from inside the parent's padding, so the padding is added to get
            // layout coordinates.
            int l = parent.getPaddingLeft() + left;
            int t = parent.getPaddingTop() + top;
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            layout(l, t, l + width, t + height);
        }
        // Runs on every placement, so a subclass's info always holds the latest geometry and the
        // current rotation.
        remember(left, top, width, height, getRotation());
    }

    protected ViewGroup.MarginLayoutParams stickerParams() {
        ViewGroup.LayoutParams current = getLayoutParams();
        if (current instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) current;
        }
        // A view that is not laid out yet and has no margin params starts at three controls
        // square, which is 72dp.
        int width = getWidth() > 0 ? getWidth() : controlSize * 3;
        int height = getHeight() > 0 ? getHeight() : controlSize * 3;
        // Returned unattached; it only takes effect when place sets it on the view.
        return new RelativeLayout.LayoutParams(width, height);
    }

    protected void delete() {
        // Removed from its layer before the listener hears of it, so onDelete sees a detached
        // view.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onDelete(this);
        }
    }

    /**
     * The corner control: the finger's distance from the sticker's centre sets the size, its
     * angle around the centre sets the rotation, both relative to where the finger went down.
     * Uses screen (raw) coordinates.
     */
    private boolean scaleAndRotate(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ViewGroup.MarginLayoutParams params = stickerParams();
                startWidth = params.width;
                startHeight = params.height;
                startCentreX = params.leftMargin + startWidth / 2f;
                startCentreY = params.topMargin + startHeight / 2f;
                int[] parentOnScreen = new int[2];
                if (getParent() instanceof View) {
                    View parent = (View) getParent();
                    parent.getLocationOnScreen(parentOnScreen);
                    parentOnScreen[0] += parent.getPaddingLeft() - parent.getScrollX();
                    parentOnScreen[1] += parent.getPaddingTop() - parent.getScrollY();
                }
                // The centre on screen is the parent's screen position plus its padding, minus its
                // scroll, plus the centre and this view's translation. Raw coordinates are used so
                // the sticker's own rotation does not skew the finger's position.
                startCentreRawX = parentOnScreen[0] + startCentreX + getTranslationX();
                startCentreRawY = parentOnScreen[1] + startCentreY + getTranslationY();
                float dx = event.getRawX() - startCentreRawX;
                float dy = event.getRawY() - startCentreRawY;
                // At least 1, so a down on the exact centre cannot cause a division by zero later.
                startDistance = Math.max(1f, (float) Math.hypot(dx, dy));
                startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
                startRotation = getRotation();
                if (listener != null) {
                    listener.onScaleDown(this);
                    listener.onRotateDown(this);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - startCentreRawX;
                float dy = event.getRawY() - startCentreRawY;
                // The ratio of the finger's distance now to its distance at the down. Moving twice
                // as far from the centre doubles the size.
                float factor = (float) Math.hypot(dx, dy) / startDistance;
                // Keep the aspect ratio; never smaller than two controls, never over maxSize
                float minFactor = (controlSize * 2f) / Math.max(1, Math.min(startWidth, startHeight));
                // Example: at density 3 the control is 72px, so a 300x200 sticker cannot go below
                // 144/200 = 0.72, which is 216x144.
                factor = Math.max(factor, minFactor);
                if (maxSize > 0) {
                    // Caps the larger side: with maxSize 2700, a sticker 300 pixels wide stops at
                    // factor 9.
                    factor = Math.min(factor, maxSize / (float) Math.max(1, Math.max(startWidth, startHeight)));
                }
                int width = Math.round(startWidth * factor);
                int height = Math.round(startHeight * factor);
                // Example: a sticker started at 10° with the finger at 45° turns to 55° when the
                // finger reaches 90°.
                float rotation = startRotation + (float) Math.toDegrees(Math.atan2(dy, dx)) - startAngle;
                while (rotation > 180) {
                    rotation -= 360;
                }
                while (rotation <= -180) {
                    rotation += 360;
                }
                setRotation(rotation);
                // Left and top come from the fixed centre, so the sticker grows and shrinks around
                // its middle.
                place(Math.round(startCentreX - width / 2f), Math.round(startCentreY - height / 2f), width, height);
                if (listener != null) {
                    listener.onScaleMove(this);
                    listener.onRotateMove(this);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onScaleUp(this);
                    listener.onRotateUp(this);
                }
                return true;
        }
        return true;
    }
}
