// Stand-in for the ads SDK's native ad loader (no network): loading hands one blank native ad to
// the listener.
package com.google.android.gms.ads;

import android.content.Context;

import b.e.b.b.g.a.q3;
import b.e.b.b.g.a.x3;

public class AdLoader {
    private final x3 listener;

    public AdLoader(Context context, x3 listener) {
        this.listener = listener;
    }

    /**
     * Delivers the ad before returning, while the SDK delivers ads later, after a network load.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onUnifiedNativeAdLoaded(new q3());
        }
    }
}
