/*
 * Static helpers that put the editor's photo in place and make it touchable. placeImage applies
 * the given layout params, then createTouchListener loads the picture and returns a
 * MultiTouchListener to attach.
 */
package com.photo.frame.touch;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.talrivo.photoframes.editor.maker.Activities.MainActivity;

/**
 * Sets up the editor's photo: where it sits in the frame, and the touch handling that moves,
 * scales and rotates it.
 */
public class FrameTouchHelper {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private FrameTouchHelper() {
    }

    /**
     * Gives the photo its place (size and margins) and returns it.
     */
    public static ImageView placeImage(ImageView photo, RelativeLayout.LayoutParams params, Context context) {
        photo.setLayoutParams(params);
        return photo;
    }

    /**
     * Loads the picture at imagePath into the placed photo view and returns the listener that
     * drags, pinches and turns it.
     */
    public static View.OnTouchListener createTouchListener(ImageView placed, String imagePath, ImageView photo,
                                                           Context context, MainActivity activity) {
        // Glide loads the image in the background and fills placed once the image arrives.
        Glide.with(context).load(imagePath).into(placed);
        return activity.new MultiTouchListener(context);
    }
}
