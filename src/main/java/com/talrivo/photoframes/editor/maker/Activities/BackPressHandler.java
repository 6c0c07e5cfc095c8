/*
 * Ends the app outright by killing its own process rather than finishing activities.
 */
package com.talrivo.photoframes.editor.maker.Activities;

import android.os.Process;

public class BackPressHandler {
    /**
     * Back on the home screen ends the app.
     */
    public static void handle() {
        Process.killProcess(Process.myPid());
    }
}
