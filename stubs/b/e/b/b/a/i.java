// Stand-in for the ads SDK's interstitial ad (no network): loading marks it loaded, showing reports
// it closed at once.
package b.e.b.b.a;

import android.content.Context;

import b.e.b.b.g.a.he2;

public class i {
    public final a_2 a_5 = new a_2();
    private String adUnitId;
    private b_2 listener;
    private boolean loaded;

    public i(Context context) {
    }

    // The ad unit id.
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    // Loads an ad.
    public void a(d_2 request) {
        a_5.a(request.a);
    }

    // Whether an ad is loaded.
    public boolean a() {
        return loaded;
    }

    public class a_2 {
        // Loads an ad.
        public void a(he2 data) {
            loaded = true;
        }

        // Shows the loaded ad, which closes at once.
        public void c() {
            if (!loaded) {
                return;
            }
            loaded = false;
            if (listener != null) {
                listener.a();
            }
        }
    }
}
