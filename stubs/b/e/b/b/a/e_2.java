// Stand-in for the ads SDK's banner size (no network).
package b.e.b.b.a;

import android.content.Context;

public class e_2 {
    private final int widthDp;

    e_2(int widthDp) {
        this.widthDp = widthDp;
    }

    // The adaptive banner size for a width in dp.
    public static e_2 a(Context context, int widthDp) {
        return new e_2(widthDp);
    }
}
