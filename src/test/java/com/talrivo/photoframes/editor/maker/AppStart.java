/*
 * Starts the app as the launcher would, with a local list server running, and waits until the home
 * screen has loaded its promotion list. It then prints the window's visible text as a flat listing
 * under the activity title.
 */
package com.talrivo.photoframes.editor.maker;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.talrivo.photoframes.editor.maker.Activities.LaunchScreen;

import java.io.File;

import listserver.ListServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): runs the stand-in list server, opens the app from the launcher
 * intent as a phone would, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The finally block stops the server even when the launch or a wait throws.
        ListServer server = ListServer.start(TestSupport.PORT, new File("stubs/listserver/data"));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.talrivo.photoframes.editor.maker");
            LaunchScreen home = Robolectric.buildActivity(LaunchScreen.class, launch).setup().get();
            // Printing earlier would show an empty promotion area, so both the list (at least
            // three entries) and the third tile's name are awaited.
            TestSupport.waitFor(() -> home.promotionList != null && home.promotionList.size() >= 3);
            TestSupport.waitFor(() -> home.ad3Name.getText().length() > 0);
            System.out.println("== " + home.getTitle() + " ==");
            print(home.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk that skips a hidden view and all of its children; the indent is passed on
     * unchanged, so every line prints at the same level.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
