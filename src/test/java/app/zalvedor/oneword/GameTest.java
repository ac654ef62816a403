/*
 * Robolectric tests of the puzzle screen, TwoPicsToWordActivity. Each test seeds the ruby balance
 * and the saved level index, launches the screen, presses its letter, hint and skip controls, and
 * checks the visible state, the dialogs, the started intents and the saved values. Saved values
 * are written and read back encrypted through helpers, so a relaunch within a test shows what the
 * screen persisted. The first level, used in most tests, has the answer RAINBOW, made of RAIN and
 * BOW.
 */
package app.zalvedor.oneword;

import static app.zalvedor.oneword.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.MobileAds;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @After
    public void reset() {
        // loadsFail is static, so it is reset after each test to keep a failing-ads setting from
        // leaking into the next one.
        MobileAds.loadsFail = false;
    }

    private static TwoPicsToWordActivity launch() {
        return Robolectric.buildActivity(TwoPicsToWordActivity.class).setup().get();
    }

    /**
     * The saved index is zero-based: index 2 shows as Level 3.
     */
    private static void saveLevelIndex(int index) throws Exception {
        saveEncrypted("KEY_LINKDOWMLOAD_XYZ_Q", index);
    }

    private static int savedLevelIndex() throws Exception {
        return savedEncrypted("KEY_LINKDOWMLOAD_XYZ_Q");
    }

    /** Clicks the visible letter button for each letter of the word, in order. */
    private static void type(TwoPicsToWordActivity game, String word) {
        // Picks the first visible button showing the letter, and fails with the letter in the
        // message when there is none.
        for (char letter : word.toCharArray()) {
            Button chosen = null;
            for (Button b : game.choiceButtons) {
                if (b.getVisibility() == View.VISIBLE && b.getText().toString().equals(String.valueOf(letter))) {
                    chosen = b;
                    break;
                }
            }
            assertNotNull("no button for " + letter, chosen);
            chosen.performClick();
        }
    }

    private static String slotText(TwoPicsToWordActivity game, int i) {
        return game.answerViews.get(i).getText().toString();
    }

    @Test
    public void firstLevelShowsItsPicturesSlotsAndLetters() throws Exception {
        TwoPicsToWordActivity game = launch();
        assertEquals(" Level 1", game.levelText.getText().toString());
        assertEquals("Nature", game.categoryText.getText().toString());
        assertNotNull(((BitmapDrawable) game.picture1.getDrawable()).getBitmap());
        assertNotNull(((BitmapDrawable) game.picture2.getDrawable()).getBitmap());
        int visibleSlots = 0;
        for (TextView slot : game.answerViews) {
            visibleSlots += slot.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // RAINBOW has seven letters, so seven slots show. Removing each answer letter once from
        // the fourteen button labels checks that all its letters are offered, with repeats
        // counted.
        assertEquals(7, visibleSlots);
        assertEquals(14, game.choiceButtons.size());
        List<String> letters = new ArrayList<>();
        for (Button b : game.choiceButtons) {
            letters.add(b.getText().toString());
        }
        for (char c : "RAINBOW".toCharArray()) {
            assertTrue(letters.remove(String.valueOf(c)));
        }

        // A relaunch after seeding index 2 shows the third level with its own category.
        saveLevelIndex(2);
        game = launch();
        assertEquals(" Level 3", game.levelText.getText().toString());
        assertEquals("Food", game.categoryText.getText().toString());
    }

    @Test
    public void rightAnswerPaysAndLeadsThroughTheAdToTheResult() throws Exception {
        saveRuby(100);
        TwoPicsToWordActivity game = launch();
        type(game, "RAINBO");
        // Tapping a filled slot clears it: slot 0 empties and the filled count drops from six to
        // five.
        game.answerViews.get(0).performClick();
        assertEquals("", slotText(game, 0));
        assertEquals(5, game.filledCount);
        // R refills the cleared slot 0 and W takes the last one; only that order spells RAINBOW,
        // which the ruby gain below confirms.
        type(game, "RW");
        // A right answer adds 20 ruby (100 to 120), advances the saved index from 0 to 1 and
        // stores the answer under KEY_ANWSER.
        assertEquals(120, savedRuby());
        assertEquals(1, savedLevelIndex());
        assertEquals("RAINBOW", prefs().getString("KEY_ANWSER", null));
        // Advancing the main looper two seconds lets the delayed move to ResultActivity run; the
        // puzzle screen then finishes itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(game.isFinishing());
        assertEquals(" Level 2", launch().levelText.getText().toString());
    }

    @Test
    public void wrongAnswerShowsTheToastAndKeepsRubyAndLevel() throws Exception {
        saveRuby(100);
        TwoPicsToWordActivity game = launch();
        // All seven letters in the wrong order fill every slot. The toast text must be one of the
        // activity's wrongMessages, and the ruby stays at 100.
        type(game, "RAINBWO");
        View toast = ShadowToast.getLatestToast().getView();
        String message = ((TextView) toast.findViewById(R.id.tv_custum_toast)).getText().toString();
        assertTrue(message, java.util.Arrays.asList(game.wrongMessages).contains(message));
        assertEquals(100, savedRuby());
        // A null value means the level index was never written.
        assertNull(prefs().getString("KEY_LINKDOWMLOAD_XYZ_Q", null));
    }

    @Test
    public void hintFillsATappedSlotAndSurvivesARestart() throws Exception {
        saveRuby(100);
        TwoPicsToWordActivity game = launch();
        game.hintButton.performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        game.answerViews.get(2).performClick();
        assertEquals("I", slotText(game, 2));
        assertEquals(85, savedRuby());
        // A fresh launch still shows the hinted letter and charges nothing again.
        assertEquals("I", slotText(launch(), 2));
        assertEquals(85, savedRuby());
    }

    @Test
    public void removeLetterHidesOneButtonForFive() throws Exception {
        saveRuby(100);
        TwoPicsToWordActivity game = launch();
        // The reload action hides exactly one choice button and spends 5 ruby (100 to 95).
        game.reloadButton.performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        int hidden = 0;
        for (Button b : game.choiceButtons) {
            hidden += b.getVisibility() == View.VISIBLE ? 0 : 1;
        }
        assertEquals(1, hidden);
        assertEquals(95, savedRuby());
    }

    @Test
    public void revealedWordsCostFiftyAndStayAfterARestart() throws Exception {
        saveRuby(100);
        TwoPicsToWordActivity game = launch();
        // Each revealed word costs 50, so revealing both spends all 100 ruby; a relaunch shows
        // both words again, so the reveals are saved.
        game.firstWordButton.performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        game.secondWordButton.performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("RAIN", game.firstWordText.getText().toString());
        assertEquals("BOW", game.secondWordText.getText().toString());
        assertEquals(0, savedRuby());
        game = launch();
        assertEquals("RAIN", game.firstWordText.getText().toString());
        assertEquals("BOW", game.secondWordText.getText().toString());
    }

    @Test
    public void skipCostsWhatTheDialogSays() throws Exception {
        saveRuby(150);
        TwoPicsToWordActivity game = launch();
        // With 150 ruby held, the dialog asks for 150. Accepting advances the index and starts
        // ResultActivity just as a right answer does.
        game.skipButton.performClick();
        assertEquals("Use 150 Ruby to Skip this Level", messageOf(latestDialog()));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, savedLevelIndex());
        assertEquals(ResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(" Level 2", launch().levelText.getText().toString());
    }

    @Test
    public void tooFewRubyOffersEarnNowEverywhere() throws Exception {
        // With 0 ruby, each of the five paid actions shows two dialogs in a row. Accepting both
        // starts GetFreeRubyActivity.
        saveRuby(0);
        TwoPicsToWordActivity game = launch();
        for (View hint : new View[] {game.hintButton, game.reloadButton, game.firstWordButton, game.secondWordButton, game.skipButton}) {
            hint.performClick();
            clickDialog(DialogInterface.BUTTON_POSITIVE);
            clickDialog(DialogInterface.BUTTON_POSITIVE);
            assertEquals(GetFreeRubyActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void tappedPictureGrowsAndShrinks() {
        TwoPicsToWordActivity game = launch();
        // Tapping a picture shows it enlarged with an animation that ends at scale 1. Tapping the
        // enlarged view plays one that ends at scale 0.
        game.picture2.performClick();
        assertNotNull(((BitmapDrawable) game.expandedImage.getDrawable()).getBitmap());
        assertEquals(1f, endScale(game.expandedImage.getAnimation()), 0.01f);
        game.expandedImage.performClick();
        assertEquals(0f, endScale(game.expandedImage.getAnimation()), 0.01f);
    }

    /**
     * Evaluates the animation just past its duration on a 100 by 100 view and returns matrix entry
     * 0, the horizontal scale.
     */
    private static float endScale(Animation animation) {
        Transformation t = new Transformation();
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        animation.getTransformation(animation.getDuration() + 1, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return values[0];
    }

    @Test
    public void rateDialogEverySeventhLevelUntilAccepted() throws Exception {
        // The rate dialog shows at index 7. Accepting it sets KEY_KTAPP and opens this app's own
        // store page.
        saveLevelIndex(7);
        launch();
        assertEquals("Rate Good Game!", ((TextView) latestDialog().findViewById(R.id.alertTitle)).getText().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("KEY_KTAPP", false));
        assertEquals("market://details?id=bc.gn.app.zalvedor.oneword", nextStarted().getDataString());
        android.app.Dialog accepted = latestDialog();
        // A later launch adds no dialog: the latest dialog is still the accepted one, so the
        // prompt is not repeated.
        launch();
        assertSame(accepted, latestDialog());
    }

    @Test
    public void exitDialogReturnsToMainAndCountsOpens() {
        TwoPicsToWordActivity game = launch();
        // Back asks before leaving. Accepting starts MainActivity, finishes this screen and raises
        // the KEY_OPEN count from 0 to 1.
        game.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, prefs().getInt("KEY_OPEN", 0));
        assertTrue(game.isFinishing());
    }

    @Test
    public void afterTheLastLevelTheCompletionDialogShows() throws Exception {
        // Index 9 is past the last level, so the completion dialog shows instead of a puzzle, and
        // accepting it returns to MainActivity.
        saveLevelIndex(9);
        launch();
        assertEquals("You have completed all level. More level will update for new version!", messageOf(latestDialog()));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // levelPackage is set before setup so that onCreate reads package 2, which has no levels
        // to play; that case also ends at the completion dialog.
        ActivityController<TwoPicsToWordActivity> missing = Robolectric.buildActivity(TwoPicsToWordActivity.class);
        missing.get().levelPackage = 2;
        missing.setup();
        assertTrue(messageOf(latestDialog()).startsWith("You have completed all level."));
    }

    @Test
    public void screenshotIsSavedAndSharedThroughTheFileProvider() {
        // With the permission granted and storage mounted, checkStoragePermission saves the
        // screenshot under PicsToWords on external storage and shares it with ACTION_SEND.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TwoPicsToWordActivity game = launch();
        game.checkStoragePermission();
        File saved = new File(Environment.getExternalStorageDirectory(), "PicsToWords/screen_2picstoword_help.jpg");
        assertTrue(saved.length() > 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a content URI from the file provider's screenshots path, not a raw
        // file path.
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://ahihi.studiogamevn.picsquiz2picstoword.fileprovider/screenshots/screen_2picstoword_help.jpg", uri.toString());
    }
}
