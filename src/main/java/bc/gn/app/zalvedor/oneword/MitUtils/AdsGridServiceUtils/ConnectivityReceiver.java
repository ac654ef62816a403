package bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils;

import app.zalvedor.oneword.AppHelper;

/**
 * Whether the application currently has a connected network.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        // Builds a fresh helper on each call from AppController's instance.
        return new AppHelper(AppController.getInstance()).isConnected();
    }
}
