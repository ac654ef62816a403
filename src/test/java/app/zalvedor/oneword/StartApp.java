/*
 * Launches the app from the splash screen against a local AdsService reporting version 6 and
 * prints what each screen shows, without asserting anything. It advances the splash by 1 s, then
 * starts MainActivity with the intent the splash sent. It waits until the ads grid is visible and
 * a dialog is up, then prints the screen texts, the size of the catalog grid and the dialog's
 * message.
 */
package app.zalvedor.oneword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import adsservice.AdsService;

/**
 * Starts the app as its launcher does, with Robolectric as the Android host and the ads service
 * stand-in on this machine: mvn -q test -Dtest=StartApp (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AdsService service = TestSupport.startService(6, TestSupport.CATALOG);
        System.out.println("Ads service stand-in at " + service.baseAddress());
        Activity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        System.out.println("NewSplashActivity shows:" + texts(splash.findViewById(android.R.id.content)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("After 1 s it opens " + next.getComponent().getShortClassName());
        // MainActivity is built from the very intent that the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The grid and the dialog depend on service answers that arrive from Volley threads, so
        // the looper keeps running until both are there.
        TestSupport.waitFor(() -> main.adsGridView.getVisibility() == View.VISIBLE && TestSupport.latestDialog() != null);
        System.out.println("MainActivity shows:" + texts(main.findViewById(android.R.id.content)));
        System.out.println("  catalog apps: " + main.adsCatalog.mainAds.size() + " in its grid");
        System.out.println("  dialog: " + TestSupport.messageOf(TestSupport.latestDialog()));
        service.stop();
    }

    /**
     * Collects the text of every TextView under the view, depth-first in child order, each as "
     * [text]". Views that are neither a TextView nor a ViewGroup add nothing, because the loop's
     * instanceof test stops before any cast.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return " [" + ((TextView) view).getText() + "]";
        }
        String all = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }
}
