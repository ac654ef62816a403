/*
 * Exercises the splash, free-ruby and result screens under Robolectric, with ad loads answered on
 * the main looper and switched to failing through the static MobileAds.loadsFail flag. The tests
 * check that the splash moves on to MainActivity whether or not its ad loads, and that videos and
 * installs change the encrypted ruby balance by fixed amounts within their limits. They also check
 * that offline, shared and unreadable states each get their own message, and that the result
 * screen shows praise and the answer, then leads on to sharing, the game or main.
 */
package app.zalvedor.oneword;

import static app.zalvedor.oneword.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The splash, free-ruby and result screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void reset() {
        // loadsFail is static and outlives a test, so it is reset here to keep later tests from
        // getting failing ads.
        MobileAds.loadsFail = false;
    }

    private static GetFreeRubyActivity freeRuby() {
        return Robolectric.buildActivity(GetFreeRubyActivity.class).setup().get();
    }

    @Test
    public void splashOpensMainWhetherTheAdLoadsOrNot() {
        // Runs the same checks once with the ad loading and once with it failing.
        for (boolean fail : new boolean[] {false, true}) {
            MobileAds.loadsFail = fail;
            NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
            // Nothing is started before the splash delay has passed.
            assertNull(nextStarted());
            // Advancing the main looper by 1 s lets the delayed start of MainActivity run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(splash.isFinishing());
            assertFalse(splash.interstitialAd.isLoaded()); // shown, or never loaded
        }
    }

    @Test
    public void watchedVideoPaysTwentyUpToTenADay() throws Exception {
        saveRuby(230);
        GetFreeRubyActivity free = freeRuby();
        assertEquals("230", free.rubyText.getText().toString());
        // Showing the video reports a RewardItem of 1, yet the balance rises by 20 (230 to 250),
        // and KEY_LINKADS counts the video.
        free.rewardButton.performClick();
        assertEquals("250", free.rubyText.getText().toString());
        assertEquals(250, savedRuby());
        assertEquals(1, prefs().getInt("KEY_LINKADS", 0));
        // Runs posted main-looper work, such as ad load answers, before the next click.
        idle();
        // At a count of 10 the limit is reached: the click shows the no-video message and pays
        // nothing.
        prefs().edit().putInt("KEY_LINKADS", 10).commit();
        free.rewardButton.performClick();
        assertEquals("Sorry, there is no video to watch right now, please come back later.", messageOf(latestDialog()));
        assertEquals(250, savedRuby());
    }

    @Test
    public void offlineSharedOrUnreadableStatesAreAnswered() throws Exception {
        // A value that does not decrypt to a number makes the screen fall back to showing 100.
        prefs().edit().putString("KEY_LINKDOWMLOAD_ABC_KT", "not a saved balance").commit();
        GetFreeRubyActivity free = freeRuby();
        assertEquals("100", free.rubyText.getText().toString());

        free.shareButton.performClick();
        Intent chooser = nextStarted();
        assertEquals(ShareContent.shareText, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Once KEY_SHARE_APP marks today's share as done, a new screen answers share with the
        // daily-limit message.
        prefs().edit().putBoolean("KEY_SHARE_APP", true).commit();
        freeRuby().shareButton.performClick();
        assertEquals("Share game daily limit. Please come back tomorrow!", messageOf(latestDialog()));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both buttons answer with a connection message; the share is
        // still marked done, so the network is checked before the share limit. The two texts
        // differ in the case of "internet", so each is matched exactly.
        shadowOf(cm).setActiveNetworkInfo(null);
        free = freeRuby();
        free.shareButton.performClick();
        assertEquals("Sorry, Please make sure you can connect to Internet", messageOf(latestDialog()));
        free.rewardButton.performClick();
        assertEquals("Sorry, Please make sure you can connect to internet", messageOf(latestDialog()));
    }

    @Test
    public void backShowsTheLoadedInterstitialThenFinishes() {
        GetFreeRubyActivity free = freeRuby();
        // The interstitial is already loaded after setup, because its load answer runs on the main
        // looper.
        assertTrue(ReflectionHelpers.<InterstitialAd>getField(free, "interstitialAd").isLoaded());
        // Back finishes the screen both with a loaded interstitial and, below, when every load
        // fails.
        free.backButton.performClick();
        assertTrue(free.isFinishing());

        MobileAds.loadsFail = true;
        free = freeRuby();
        free.onBackPressed();
        assertTrue(free.isFinishing());
    }

    @Test
    public void installBonusOnlyForAnInstalledApp() throws Exception {
        saveRuby(100);
        GetFreeRubyActivity free = freeRuby();
        // The package is taken from the id in the market link; with no launcher activity for it,
        // only a toast is shown and the balance stays at 100.
        free.linkApp = "market://details?id=com.example.notinstalled";
        free.awardInstallBonus();
        assertEquals("Sorry, You must completed Install The Game. Try Again!", ShadowToast.getTextOfLatestToast());
        assertEquals(100, savedRuby());

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.installed";
        launcher.activityInfo.name = "com.example.installed.Main";
        // Registers a launcher activity for the package so that the app finds it installed.
        shadowOf(free.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.installed"), launcher);
        free.linkApp = "market://details?id=com.example.installed";
        free.awardInstallBonus();
        // The bonus is paid at once, 100 to 200, while its dialog appears only after a delay that
        // 2 s of main-looper time covers.
        assertEquals(200, savedRuby());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("You have received +100 RUBY for Install Game", messageOf(latestDialog()));
    }

    @Test
    public void resultShowsPraiseAndTheAnswerAndLeadsOn() {
        // The result screen reads the answer it draws from KEY_ANWSER.
        prefs().edit().putString("KEY_ANWSER", "RAINBOW").commit();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertTrue(Arrays.asList(result.vtChucMung).contains(result.tvLoiChuc.getText().toString()));
        int answerWidth = ((BitmapDrawable) result.tv_tvCauTraLoiResutl.getDrawable()).getBitmap().getWidth();
        // The answer is drawn into a bitmap, and the one for "RAINBOW" is wider than an empty one
        // built by the same helper, which shows the text was drawn.
        assertTrue(answerWidth > ResultActivity.createAnswerBitmap(result, "", 29f).getWidth());

        // bt_dapan shares the same text as the main share button, bt_choitiep opens the game, and
        // back returns to MainActivity.
        result.bt_dapan.performClick();
        Intent chooser = nextStarted();
        assertEquals(ShareContent.shareText, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        result.bt_choitiep.performClick();
        assertEquals(TwoPicsToWordActivity.class.getName(), nextStarted().getComponent().getClassName());
        result.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
