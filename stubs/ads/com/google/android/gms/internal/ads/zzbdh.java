// Stand-in for an internal type of the Google Mobile Ads SDK (not served by any registry here): a video host
// whose playback is switched on and off.
package com.google.android.gms.internal.ads;

public interface zzbdh {
    void zzbc(boolean playing);
}
