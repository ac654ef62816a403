// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the app calls.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(String description);
}
