/*
 * Creates the app's folder on shared external storage, including any missing parents; a folder
 * that already exists is left as it is.
 */
package com.talrivo.photoframes.editor.maker;

import android.os.Environment;

import java.io.File;

public class StorageSetup {
    /**
     * Makes sure the creations folder exists; MainActivity saves into it and SavedThingsScreen
     * lists it.
     */
    public static void prepare() {
        new File(Environment.getExternalStorageDirectory() + "/FrameStudio/Talrivo").mkdirs();
    }
}
