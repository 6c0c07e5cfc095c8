// Stand-in for the ads SDK's banner size (no network).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int widthDp;

    AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    // The adaptive banner size for a width in dp.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Ignores the context and computes no height, unlike the SDK.
        return new AdSize(widthDp);
    }
}
