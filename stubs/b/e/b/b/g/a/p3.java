// Stand-in for the ads SDK's native ad image (no network): holds its drawable.
package b.e.b.b.g.a;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.formats.NativeAd;

public class p3 extends NativeAd.Image {
    public Drawable b_4;

    @Override
    public Drawable getDrawable() {
        return b_4;
    }
}
