// Stand-in for the ads SDK's mobile-ads singleton (no network): initialization completes at once.
package b.e.b.b.g.a;

import android.content.Context;

import b.e.b.b.a.l;
import b.e.b.b.a.t.b_2;
import b.e.b.b.a.t.c_2;

public class fe2 {
    private static final fe2 INSTANCE = new fe2();
    private l configuration;

    public static fe2 b() {
        return INSTANCE;
    }

    // Initializes and reports completion.
    public void a(Context context, String appId, c_2 callback) {
        if (callback != null) {
            callback.a(new b_2());
        }
    }

    // Sets the request configuration.
    public void a(l configuration) {
        this.configuration = configuration;
    }
}
