package com.talrivo.photoframes.editor.maker;

/**
 * One preloaded native ad, as LaunchScreen.nativeAds keeps it.
 */
public class NativeAdHolder {
    public b.e.b.b.a.q.j nativeAd;
}
