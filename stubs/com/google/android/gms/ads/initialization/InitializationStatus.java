// Stand-in for the ads SDK's initialization status (no network).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
