/*
 * Wraps a Context so callers can ask whether the device currently has an active, connected
 * network.
 */
package app.zalvedor.oneword;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class AppHelper {

    private final Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network, NetworkInfo is null, which counts as not connected rather than
        // failing.
        return networkInfo != null && networkInfo.isConnected();
    }
}
