// Stand-in for an internal type of the Google Mobile Ads SDK (not served by any registry here): its logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzaym {
    private zzaym() {
    }

    public static void zzc(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
