/*
 * Gives every Robolectric test a fresh Glide by tearing down the process-wide instance each time
 * the application is created.
 */
package com.talrivo.photoframes.editor.maker;

import android.app.Application;

import com.bumptech.glide.Glide;

/**
 * The app as the tests start it (robolectric.properties): Glide, which lives as long as the
 * process, starts afresh on each test's app.
 */
public class FreshGlideApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Glide.tearDown();
    }
}
