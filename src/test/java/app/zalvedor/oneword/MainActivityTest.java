/*
 * Drives MainActivity under Robolectric against a local AdsService that reports a latest version
 * of 5. The tests check that each menu control starts the expected screen or intent, that back and
 * exit ask before leaving, and that the sound toggle and the daily ruby award persist in the
 * shared preferences. They also check that the update dialog follows the reported version with a
 * one-week reminder, and that a denied storage permission leads to the settings page. Within a
 * test, each launch() builds a fresh activity, while the preferences and the AppController request
 * queue carry state from one launch to the next.
 */
package app.zalvedor.oneword;

import static app.zalvedor.oneword.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import adsservice.AdsService;
import bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils.AppController;
import bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils.TrendingAppActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Restarted within a test when a different reported version is needed; stop() ends whichever
     * instance is current.
     */
    private AdsService service;

    @Before
    public void start() throws Exception {
        // A reported latest version of 5; the update test swaps in 6 to get the dialog offered.
        service = startService(5, CATALOG);
    }

    @After
    public void stop() {
        // The queue belongs to the AppController singleton, so it is stopped along with the
        // service at the end of each test.
        stopQueue();
        service.stop();
    }

    /**
     * setup() runs create, start and resume, so everything MainActivity does on launch, including
     * its permission request and the daily check, has happened by the return; each call gives a
     * new instance over the same preferences.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainActivity main = launch();
        nextStarted(); // the storage permission request
        main.earnRubyButton.performClick();
        // Each nextStarted() call takes the next recorded start, so every click below is matched
        // by one read, in order.
        assertEquals(GetFreeRubyActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.trendingButton.performClick();
        assertEquals(TrendingAppActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.shareButton.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button wraps its text intent in a chooser, so the text is read from the
        // chooser's EXTRA_INTENT.
        assertEquals(ShareContent.shareText, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        main.rateAppButton.performClick();
        assertEquals("market://details?id=bc.gn.app.zalvedor.oneword", nextStarted().getDataString());
        main.privacyText.performClick();
        assertEquals(AppLinks.PRIVACY_POLICY_URL, nextStarted().getDataString());
        // Only the image button below finishes main; the other screens are opened over it.
        assertFalse(main.isFinishing());
        main.chooseImageButton.performClick();
        assertEquals(TwoPicsToWordActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAndExitButtonAskBeforeLeaving() {
        MainActivity main = launch();
        // Back shows the exit dialog instead of finishing; No dismisses it and leaves main
        // running, while Yes in the exit button's dialog finishes main.
        main.onBackPressed();
        Dialog exit = latestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.exitButton.performClick();
        latestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void soundButtonFlipsTheSavedSetting() {
        MainActivity main = launch();
        main.soundButton.performClick();
        // The default passed to getBoolean is the opposite of the expected value, so the assertion
        // fails if the key was never written.
        assertFalse(prefs().getBoolean("KEY_ISSOUND", true));
        assertEquals(R.drawable.btn_setsound_off, shadowOf(main.soundButton.getBackground()).getCreatedFromResId());
        // A freshly launched activity reads the saved setting, which proves the flip was stored
        // and not only shown.
        assertFalse(launch().soundOn);
        main.soundButton.performClick();
        assertTrue(prefs().getBoolean("KEY_ISSOUND", false));
        assertEquals(R.drawable.btn_setsound_on, shadowOf(main.soundButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void dailyRubyIsPaidOncePerNewDay() throws Exception {
        // The same dd/MM/yyyy form that the app stores in KEY_DAYLOGIN.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        launch();
        assertEquals(today, prefs().getString("KEY_DAYLOGIN", null));
        // A first launch stores the day but pays no ruby and shows no dialog.
        assertNull(prefs().getString("KEY_LINKDOWMLOAD_ABC_KT", null));
        assertNull(latestDialog());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Simulates a last login yesterday, with 10 videos counted and the daily share used.
        prefs().edit().putString("KEY_DAYLOGIN", new SimpleDateFormat("dd/MM/yyyy").format(yesterday.getTime()))
                .putInt("KEY_LINKADS", 10).putBoolean("KEY_SHARE_APP", true).commit();
        saveRuby(130);
        launch();
        // 130 saved plus the 80 daily award gives 210, written both encrypted and as the plain
        // KEY_RUBY_SCORE int; the new day also resets the video count to 0 and clears the share
        // flag.
        assertEquals(210, savedRuby());
        assertEquals(210, prefs().getInt("KEY_RUBY_SCORE", 0));
        assertEquals(0, prefs().getInt("KEY_LINKADS", -1));
        assertFalse(prefs().getBoolean("KEY_SHARE_APP", true));
        assertEquals("You have +80 Ruby awarded for playing the game today!", messageOf(latestDialog()));
        assertEquals(today, prefs().getString("KEY_DAYLOGIN", null));

        // A second launch on the same day pays nothing more, and the other screens read the same
        // encrypted balance.
        launch();
        assertEquals(210, savedRuby());
        GetFreeRubyActivity free = Robolectric.buildActivity(GetFreeRubyActivity.class).setup().get();
        assertEquals("210", free.rubyText.getText().toString());
        TwoPicsToWordActivity game = Robolectric.buildActivity(TwoPicsToWordActivity.class).setup().get();
        assertEquals("210", game.rubyText.getText().toString());
    }

    @Test
    public void updateDialogFollowsTheServiceAndRemindsAfterAWeek() throws Exception {
        MainActivity.setFirstLaunchTime(0);
        service.stop();
        // A reported version of 6 is what gets the update dialog offered below.
        service = startService(6, CATALOG);
        // The listener counts finished check_version_code requests, so each wait knows the answer
        // has been delivered.
        AtomicInteger early = countFinished("check_version_code");
        stopQueue(); // the answer waits until Play has closed main
        launch().chooseImageButton.performClick();
        AppController.getInstance().getRequestQueue().start();
        waitFor(() -> early.get() == 1);
        // The check was answered while main was finishing, and no dialog was shown for it.
        assertNull(latestDialog());
        launch();
        waitFor(() -> latestDialog() != null);
        Dialog update = latestDialog();
        assertTrue(update.isShowing());
        // Remind me later saves the flag and stamps date_first_launch with the current time.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(update.isShowing());
        assertTrue(prefs().getBoolean("is_remind_me_later", false));
        long remindedAt = prefs().getLong("date_first_launch", 0);
        assertTrue(System.currentTimeMillis() - remindedAt < 60000);

        AtomicInteger finished = countFinished("check_version_code");
        // Within the week the check still runs, but no new dialog replaces the dismissed one.
        launch();
        waitFor(() -> finished.get() == 1);
        assertSame(update, latestDialog());

        // Moves the reminder 8 days back (8 × 86,400,000 = 691,200,000 ms), past the one-week
        // wait, so the next launch asks again.
        prefs().edit().putLong("date_first_launch", remindedAt - 8L * 24 * 60 * 60 * 1000).commit();
        launch();
        waitFor(() -> latestDialog() != update);
        nextStarted();
        // Update clears the reminder flag and opens the store page for the app's package.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("is_remind_me_later", true));
        assertEquals("market://details?id=bc.gn.app.zalvedor.oneword", nextStarted().getDataString());

        service.stop();
        // With the service back at 5, the answered check shows no new dialog, so the latest dialog
        // is still the one shown before.
        service = startService(5, CATALOG);
        Dialog shown = latestDialog();
        AtomicInteger answered = countFinished("check_version_code");
        launch();
        waitFor(() -> answered.get() == 1);
        assertSame(shown, latestDialog());
    }

    @Test
    public void deniedStorageOffersTheSettingsPage() {
        MainActivity main = launch();
        // Launching asks for write storage as its first requested permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(RuntimePermissionsActivity.STORAGE_PERMISSION_REQUEST_CODE,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        // Runs the posted main-looper work, including showing the snackbar, before its text is
        // read.
        idle();
        assertEquals(main.getString(R.string.runtime_permission_msg),
                ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        // Discards the launch's permission-request start so that the next read is the settings
        // intent.
        nextStarted();
        main.findViewById(R.id.snackbar_action).performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for the app's package through a package: URI.
        assertEquals("package:bc.gn.app.zalvedor.oneword", settings.getDataString());
    }
}
