// Stand-in for the push library's message data wrapper: reads the notification keys of a data bundle.
package b.e.c.o;

import android.os.Bundle;

public class x {
    static final String KEY_NOTIFICATION = "gcm.n.e";
    static final String KEY_BODY = "gcm.n.body";

    final Bundle data;

    public x(Bundle data) {
        this.data = data;
    }

    // Whether the bundle carries a notification ("gcm.n.e" is "1").
    public static boolean a(Bundle data) {
        return data != null && "1".equals(data.getString(KEY_NOTIFICATION));
    }
}
