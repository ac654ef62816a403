// Stand-in for an internal type of the Google Mobile Ads SDK (not served by any registry here): an event
// handler given its target and the event's parameters.
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface zzahv {
    void zza(Object target, Map map);
}
