/*
 * Wraps one loaded native ad object so a list can hold it.
 */
package com.talrivo.photoframes.editor.maker;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * One preloaded native ad, as LaunchScreen.nativeAds keeps it.
 */
public class NativeAdHolder {
    public UnifiedNativeAd nativeAd;
}
