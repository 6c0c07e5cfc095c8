// Stand-in for the ads SDK's interstitial ad (no network): loading marks it loaded, showing reports
// it closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Loaded at once and without an onAdLoaded call, unlike the SDK's asynchronous load.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    // Shows the loaded ad, which closes at once.
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
