/*
 * Robolectric tests of the cross-promotion flow. Each test starts an ads service that serves a
 * catalog, then drives MainActivity, its exit dialog and TrendingAppActivity. The tests check that
 * the grids show the served apps, that clicks open store links carrying a referrer, and that an
 * empty catalog leaves every grid hidden. A last test checks that an install-referrer broadcast
 * leads to one POST on the app's shared request queue. The service is started before each test and
 * stopped after it.
 */
package app.zalvedor.oneword;

import static app.zalvedor.oneword.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import adsservice.AdsService;
import bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils.AppController;
import bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils.TrendingAppActivity;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * emptyCatalogLeavesTheGridsHidden replaces this with a second service, so stop always reaches
     * whichever service is running.
     */
    private AdsService service;

    @Before
    public void start() throws Exception {
        service = startService(5, CATALOG);
    }

    @After
    public void stop() {
        stopQueue();
        service.stop();
    }

    private static void assertGridOpensStore(GridView grid, int count, String secondName, String secondPackage) {
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(count, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals(secondName, ((TextView) cell.findViewById(R.id.ads_name)).getText().toString());
        grid.performItemClick(cell, 1, 1);
        // nextStarted pops the intent the click started, so the second click below is checked
        // against an empty record.
        assertEquals("market://details?id=" + secondPackage + "&&referrer=bc.gn.app.zalvedor.oneword",
                nextStarted().getDataString());
        // With no app for market links the click opens nothing and the screen stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(cell, 1, 1);
        assertNull(nextStarted());
        // Restored so that later starts in the same test are recorded whether or not anything
        // resolves them.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    @Test
    public void mainAndExitGridsShowTheirApps() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The catalog loads asynchronously, so the grid turns visible only after the response;
        // asserting before waiting would race it.
        waitFor(() -> main.adsGridView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.adsTextLayout.getVisibility());
        // Discards the earliest started intent, so the next one read inside the grid check is the
        // one the click started.
        nextStarted();
        // As served here, the main list holds two apps, the exit list two and the trending list
        // three.
        assertGridOpensStore(main.adsGridView, 2, "Number Hunt", "com.example.numberhunt");
        main.showExitDialog();
        GridView exitGrid = latestDialog().findViewById(R.id.ads_gridview);
        assertGridOpensStore(exitGrid, 2, "Word Garden", "com.example.wordgarden");
    }

    @Test
    public void trendingScreenShowsItsAppsAndNoInternetBanner() throws Exception {
        TrendingAppActivity trending = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        GridView grid = trending.findViewById(R.id.ads_gridview);
        // Checked before the wait: with a connection present, the banner is already hidden when
        // the screen is created, before any catalog arrives.
        assertEquals(View.GONE, trending.findViewById(R.id.no_internet_layout).getVisibility());
        waitFor(() -> grid.getVisibility() == View.VISIBLE);
        assertGridOpensStore(grid, 3, "Color Match", "com.example.colormatch");
        trending.findViewById(R.id.privacy).performClick();
        assertEquals(AppLinks.PRIVACY_POLICY_URL, nextStarted().getDataString());
        trending.findViewById(R.id.btn_Adsback).performClick();
        assertTrue(trending.isFinishing());

        // Clearing the active network makes the connectivity check report no connection, so a
        // freshly created screen shows the banner.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        TrendingAppActivity offline = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_internet_layout).getVisibility());
    }

    @Test
    public void emptyCatalogLeavesTheGridsHidden() throws Exception {
        service.stop();
        Path empty = Files.createTempFile("apps", ".json");
        Files.writeString(empty, "{\"main_ads\": [], \"exit_ads\": [], \"trending_ads\": []}");
        service = startService(5, empty);
        // Counts finished ads_apps requests. Two are expected, one for each screen created below.
        AtomicInteger loaded = countFinished("ads_apps");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TrendingAppActivity trending = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        // Waits on finished requests rather than on visibility, because with an empty catalog
        // nothing ever turns visible.
        waitFor(() -> loaded.get() == 2);
        assertEquals(View.GONE, main.adsGridView.getVisibility());
        assertEquals(View.GONE, trending.findViewById(R.id.ads_gridview).getVisibility());
        main.showExitDialog();
        // The exit dialog's grid stays hidden as well when the exit list is empty.
        assertEquals(View.GONE, latestDialog().findViewById(R.id.ads_gridview).getVisibility());
    }

    @Test
    public void installReferrerIsPostedThroughTheAppQueue() throws Exception {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.stop(); // the request is checked here and never leaves this machine
        Context app = RuntimeEnvironment.getApplication();
        // Only one request is expected in the queue after both this direct call and the broadcast
        // below.
        new Tracker().onReceive(app, new Intent());
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "com.example.friend"));
        // Lets the broadcast be delivered before the stopped queue is inspected.
        idle();
        List<Request<?>> queued = new ArrayList<>();
        // cancelAll is used only to visit the queue: the filter records each request and then
        // evaluates to false, so nothing is cancelled.
        queue.cancelAll(request -> queued.add(request) && false);
        assertEquals(1, queued.size());
        assertEquals(Request.Method.POST, queued.get(0).getMethod());
        String body = new String(queued.get(0).getBody(), "UTF-8");
        assertTrue(body, body.contains("from_package_name=com.example.friend"));
        assertTrue(body, body.contains("to_package_name=bc.gn.app.zalvedor.oneword"));
    }
}
