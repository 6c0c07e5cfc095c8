// Stand-in for the ads SDK's entry point (no network): initialization completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration configuration;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once, while the SDK completes initialization asynchronously.
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        configuration = requestConfiguration;
    }
}
