// Stand-in for the ads SDK's native ad listener wrapper (no network): passes ads on to the app's listener.
package b.e.b.b.g.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class x3 implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    public x3(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        listener.onUnifiedNativeAdLoaded(ad);
    }
}
