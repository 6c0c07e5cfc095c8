/*
 * Tracks two fingers across a stream of touch events and turns them into begin, scale and end
 * calls on a ScaleListener. onTouchEvent routes each event by its action. begin records the two
 * pointer IDs, update finds those fingers again by ID on each move, and readFingers refreshes the
 * public fields the listener reads during its callback. The previous finger difference moves on
 * only when the listener accepts an event.
 */
package com.talrivo.photoframes.editor.maker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger pinch detector. It begins when a second finger goes down, reports every move of the
 * two tracked fingers to the listener, and ends when a finger lifts or the gesture is cancelled.
 */
public class ScaleDetector {

    /**
     * Callbacks for a pinch. The defaults accept the gesture and change nothing.
     */
    public static abstract class ScaleListener {
        /**
         * Returning false refuses the pinch; the detector then tries to begin again on the next
         * event that has two fingers down.
         */
        public boolean onScaleBegin(View view, ScaleDetector detector) {
            return true;
        }

        /**
         * Return true when the change was applied, so the next change is measured from this event.
         */
        public boolean onScale(View view, ScaleDetector detector) {
            return false;
        }

        public void onScaleEnd(View view, ScaleDetector detector) {
        }
    }

    public final ScaleListener listener;
    public boolean isInProgress;
    // Midpoint of the two fingers in the current event
    public float focusX, focusY;
    // Finger 2 minus finger 1, now and at the last accepted event
    public float currFingerDiffX, currFingerDiffY;
    public float prevFingerDiffX, prevFingerDiffY;
    public Vector2D currentSpanVector = new Vector2D();
    // -1 means "not computed yet for this event"; the listener fills them lazily
    public float scaleFactor = -1.0f;
    public float currentSpan = -1.0f;
    public float previousSpan = -1.0f;

    private int firstPointerId = MotionEvent.INVALID_POINTER_ID;
    private int secondPointerId = MotionEvent.INVALID_POINTER_ID;

    public ScaleDetector(ScaleListener listener) {
        this.listener = listener;
    }

    /**
     * Feeds one touch event. It is safe to pass the same event twice: a repeated event does not
     * begin or end a gesture a second time.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture: drop anything left from the last one
                if (isInProgress) {
                    end(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!isInProgress) {
                    // Starts on the second finger, or on a move that still has two fingers down
                    if (event.getPointerCount() >= 2) {
                        begin(view, event);
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // A POINTER_DOWN during a pinch, such as a third finger, is ignored; only
                    // moves update the pinch.
                    update(view, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isInProgress) {
                    // Lifting any finger, tracked or not, ends the pinch. A new pinch begins on a
                    // later move that still has two fingers down.
                    end(view);
                }
                break;
        }
        // Always claims the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void begin(View view, MotionEvent event) {
        // Indices 0 and 1 are the first two pointers in this event. Storing their IDs lets later
        // moves find the same fingers even if the indices shift.
        firstPointerId = event.getPointerId(0);
        secondPointerId = event.getPointerId(1);
        readFingers(event, 0, 1);
        // Starting previous equal to current makes the first reported change zero.
        prevFingerDiffX = currFingerDiffX;
        prevFingerDiffY = currFingerDiffY;
        // With no listener the pinch always runs; otherwise the listener decides.
        isInProgress = listener == null || listener.onScaleBegin(view, this);
    }

    private void update(View view, MotionEvent event) {
        int first = event.findPointerIndex(firstPointerId);
        int second = event.findPointerIndex(secondPointerId);
        // findPointerIndex gives -1 when a tracked finger is no longer in the event, so the pinch
        // ends.
        if (first == -1 || second == -1) {
            end(view);
            return;
        }
        readFingers(event, first, second);
        boolean accepted = listener != null && listener.onScale(view, this);
        // As with the framework detector, the previous state moves on only when the listener
        // consumed this event; otherwise changes keep adding up from the last accepted one.
        if (accepted) {
            prevFingerDiffX = currFingerDiffX;
            prevFingerDiffY = currFingerDiffY;
        }
    }

    private void readFingers(MotionEvent event, int first, int second) {
        float x0 = event.getX(first);
        float y0 = event.getY(first);
        float x1 = event.getX(second);
        float y1 = event.getY(second);
        currFingerDiffX = x1 - x0;
        currFingerDiffY = y1 - y0;
        currentSpanVector.set(currFingerDiffX, currFingerDiffY);
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
        // Cleared on every event so that values computed for an earlier event are not reused.
        scaleFactor = -1.0f;
        currentSpan = -1.0f;
        previousSpan = -1.0f;
    }

    private void end(View view) {
        isInProgress = false;
        firstPointerId = MotionEvent.INVALID_POINTER_ID;
        secondPointerId = MotionEvent.INVALID_POINTER_ID;
        if (listener != null) {
            listener.onScaleEnd(view, this);
        }
    }
}
