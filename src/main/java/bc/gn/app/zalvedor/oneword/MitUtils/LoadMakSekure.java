/*
 * Loads the native MakSekure library on first use of the class and exposes one native method that
 * returns a string.
 */
package bc.gn.app.zalvedor.oneword.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    public Context context;

    static {
        System.loadLibrary("MakSekure");
    }

    public LoadMakSekure(Context context1) {
        context = context1;
    }

    public native String MitAdsService();
}
