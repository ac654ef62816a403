// Stand-in for an internal type of the Google Mobile Ads SDK (not served by any registry here).
package com.google.android.gms.internal.ads;

public interface zzakb {
    void destroy();
}
