package app.zalvedor.oneword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.RequestQueue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import adsservice.AdsService;
import bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils.AppController;

/** Starts the stand-in ads service on this machine and waits for answers on the main looper. */
final class TestSupport {
    /**
     * Resolved against the working directory of the test run.
     */
    static final Path CATALOG = Paths.get("stubs/service/apps.json");

    private TestSupport() {
    }

    /** Starts the service on a free port and points the MakSekure stand-in at it. */
    static AdsService startService(int latestVersion, Path catalog) throws Exception {
        // Port 0 lets the system pick a free port.
        AdsService service = new AdsService(0, latestVersion, catalog);
        // Must be set before the app sends its first request.
        System.setProperty("maksekure.service", service.baseAddress());
        return service;
    }

    /** Runs the main looper until the condition holds; Volley answers come from its own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Delivers answers already posted to the main looper; the sleep gives Volley's threads
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        // The preferences file the app keeps its settings in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
    }

    /** A number as the game keeps it: encrypted under the given key. */
    static int savedEncrypted(String key) throws Exception {
        return Integer.parseInt(CipherUtils.decrypt("com.example.wordquiz.app", prefs().getString(key, null)));
    }

    static void saveEncrypted(String key, int value) throws Exception {
        prefs().edit().putString(key, CipherUtils.encrypt("com.example.wordquiz.app", String.valueOf(value))).commit();
    }

    /** The ruby balance as every screen reads it. */
    static int savedRuby() throws Exception {
        return savedEncrypted("KEY_LINKDOWMLOAD_ABC_KT");
    }

    static void saveRuby(int ruby) throws Exception {
        saveEncrypted("KEY_LINKDOWMLOAD_ABC_KT", ruby);
    }

    static void stopQueue() {
        AppController.getInstance().getRequestQueue().stop();
    }

    /** Counts the app's requests to the given endpoint that have finished, answers delivered. */
    static AtomicInteger countFinished(String endpoint) {
        final AtomicInteger finished = new AtomicInteger();
        // Sees only requests that finish after this call, so create the counter before the launch
        // it watches.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith(endpoint)) {
                finished.incrementAndGet();
            }
        });
        return finished;
    }

    static Dialog latestDialog() {
        // Null when no dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    static String messageOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks a button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE) of the latest alert dialog. */
    static void clickDialog(int which) {
        ((AlertDialog) latestDialog()).getButton(which).performClick();
        // Runs the work the click posted.
        idle();
    }

    static Intent nextStarted() {
        // Null when no activity was started since the last call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
