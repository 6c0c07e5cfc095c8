// Stand-in for the push library's received message: its data bundle and its notification.
package b.e.c.o;

import android.os.Bundle;

public class b_2 {
    public Bundle b;
    public a_2 c;

    public b_2(Bundle data) {
        b = data;
    }

    // The message's notification; a is its body ("gcm.n.body").
    public static class a_2 {
        public String a;

        public a_2(x data, Object unused) {
            a = data.data.getString(x.KEY_BODY);
        }
    }
}
