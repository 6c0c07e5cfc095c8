/*
 * Carries one captured file path across a Bundle save and restore: it is written only when both
 * bundle and path are non-null, and read back only when the key is present, otherwise the field
 * keeps its value.
 */
package app.gallery.storage;

import android.content.Context;
import android.os.Bundle;

public class CapturedPathState {
    private static final String KEY_CAPTURED_PATH = "CapturedPathKey";
    public String capturedPath;

    public CapturedPathState(Context context) {
    }

    public void saveState(Bundle outState) {
        String path;
        if (outState != null && (path = this.capturedPath) != null) {
            outState.putString(KEY_CAPTURED_PATH, path);
        }
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null && savedState.containsKey(KEY_CAPTURED_PATH)) {
            this.capturedPath = savedState.getString(KEY_CAPTURED_PATH);
        }
    }
}
