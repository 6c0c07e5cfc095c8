// Stand-in for the ads SDK's native ad implementation (no network): a blank ad with no texts and no icon.
package b.e.b.b.g.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class q3 extends UnifiedNativeAd {
    public p3 c;

    @Override
    public String getHeadline() {
        return null;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public p3 getIcon() {
        return c;
    }
}
