/*
 * PointF with a copy setter and a signed-angle helper, so finger spans can be stored and compared
 * for rotation.
 */
package com.talrivo.photoframes.editor.maker;

import android.graphics.PointF;

/**
 * A 2D vector, used for the span between two fingers.
 */
public class Vector2D extends PointF {

    public Vector2D() {
        super();
    }

    public Vector2D(float x, float y) {
        super(x, y);
    }

    public void set(Vector2D other) {
        this.x = other.x;
        this.y = other.y;
    }

    /**
     * Signed angle in degrees that turns from into to, in (-180, 180]. Positive is clockwise on
     * screen (y points down), the same sense as View.setRotation.
     */
    public static float getAngle(Vector2D from, Vector2D to) {
        double fromAngle = Math.atan2(from.y, from.x);
        double toAngle = Math.atan2(to.y, to.x);
        // Example: from (1,0) at 0° to (0,1) at 90° gives 90, which is clockwise on screen.
        float degrees = (float) Math.toDegrees(toAngle - fromAngle);
        // The raw difference can lie anywhere in (-360, 360), and one wrap brings it into range.
        // For example, 170° to -170° gives -340, which becomes 20.
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees <= -180) {
            degrees += 360;
        }
        return degrees;
    }
}
