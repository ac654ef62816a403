package app.zalvedor.oneword;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;


import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import adsservice.AdsService;
import bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils.AppController;

/** Starts the stand-in ads service on this machine and waits for answers on the main looper. */
final class TestSupport {
    static final Path CATALOG = Paths.get("stubs/service/apps.json");

    private TestSupport() {
    }

    /** Starts the service on a free port and points the MakSekure stand-in at it. */
    static AdsService startService(int latestVersion, Path catalog) throws Exception {
        AdsService service = new AdsService(0, latestVersion, catalog);
        System.setProperty("maksekure.service", service.baseAddress());
        return service;
    }

    /** Runs the main looper until the condition holds; Volley answers come from its own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
    }

    /** The ruby balance as every screen reads it: encrypted under KEY_LINKDOWMLOAD_ABC_KT. */
    static int savedRuby() throws Exception {
        return Integer.parseInt(CipherUtils.decrypt("com.example.wordquiz.app", prefs().getString("KEY_LINKDOWMLOAD_ABC_KT", null)));
    }

    static void saveRuby(int ruby) throws Exception {
        prefs().edit().putString("KEY_LINKDOWMLOAD_ABC_KT", CipherUtils.encrypt("com.example.wordquiz.app", String.valueOf(ruby))).commit();
    }

    static void stopQueue() {
        AppController.getInstance().getRequestQueue().stop();
    }
}
