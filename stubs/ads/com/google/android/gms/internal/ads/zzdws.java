// Stand-in for an internal type of the Google Mobile Ads SDK (not served by any registry here): a list read
// by index.
package com.google.android.gms.internal.ads;

public interface zzdws<E> {
    int size();

    E get(int index);
}
