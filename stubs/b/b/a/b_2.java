// Stand-in for the image loader's entry point: hands out a request manager for a context.
package b.b.a;

import android.app.Activity;
import android.content.Context;

public final class b_2 {
    private b_2() {
    }

    public static k b(Context context) {
        return new k();
    }

    public static k a(Activity activity) {
        return new k();
    }
}
