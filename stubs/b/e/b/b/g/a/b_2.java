// Stand-in for the ads SDK's internal logger.
package b.e.b.b.g.a;

import android.util.Log;

public final class b_2 {
    private static final String TAG = "Ads";

    private b_2() {
    }

    public static void c(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void d(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
