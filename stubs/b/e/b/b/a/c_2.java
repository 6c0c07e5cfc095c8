// Stand-in for the ads SDK's native ad loader (no network): loading hands one blank native ad to
// the listener.
package b.e.b.b.a;

import android.content.Context;

import b.e.b.b.g.a.q3;
import b.e.b.b.g.a.x3;

public class c_2 {
    private final x3 listener;

    public c_2(Context context, x3 listener) {
        this.listener = listener;
    }

    // Loads an ad.
    public void a(d_2 request) {
        if (listener != null) {
            listener.a(new q3());
        }
    }
}
