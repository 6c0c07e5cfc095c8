// Stand-in for the ads SDK's native ad image (no network): holds its drawable.
package b.e.b.b.g.a;

import android.graphics.drawable.Drawable;

public class p3 {
    public Drawable b_4;
}
