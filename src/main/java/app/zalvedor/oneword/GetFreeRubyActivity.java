/*
 * Runs the screen where the player earns ruby: a rewarded video adds 20, and an install check adds
 * 100, with the total kept encrypted in the "MYHINTUSER" preferences. onCreate sets up the banner,
 * interstitial and rewarded ads, reads the flags and score, and wires the three buttons to
 * onShareClicked, onWatchVideoClicked and the close logic. The rewarded-video callbacks at the end
 * flip videoReady and, on a reward, call onRewardEarned, which reloads, adds, saves and redraws.
 * The score moves between rubyScore and preferences, so every increment is preceded by
 * loadRubyScore and followed by saveRubyScore.
 */
package app.zalvedor.oneword;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

/**
 * The activity registers itself as the listener of its single rewarded video instance in onCreate,
 * so the callbacks below all refer to that one ad.
 */
public class GetFreeRubyActivity extends AppCompatActivity implements RewardedVideoAdListener {
    public int counter;
    public ArrayList<ListItem> itemList;
    public TextView rubyText;
    public AdView adView;
    private InterstitialAd interstitialAd;
    public ImageView backButton;
    public ImageView shareButton;
    public ImageView rewardButton;
    /**
     * Matched in onRequestPermissionsResult to decide whether onResume runs again.
     */
    private static final int PERMISSION_REQUEST_CODE = 112;
    public AppHelper networkChecker;
    public CountDownTimer rewardTimer;

    private RewardedVideoAd rewardedVideoAd;
    public MediaPlayer soundPlayer;
    public Boolean cdAppInstalled = false;
    public Boolean shareDone = false;
    /**
     * Read once in onCreate; when true, onShareClicked shows the daily-limit dialog instead of
     * opening the share chooser.
     */
    public Boolean shareAppEnabled = false;
    public Boolean soundEnabled = true;
    public LevelDatabase dataHelper;
    public static final String AD_ACCOUNT_ID = "YOUR_AD_ACCOUNT_ID";
    /**
     * Both loadRubyScore and saveRubyScore pass this to CipherUtils, so the two must use the same
     * value for a saved score to read back.
     */
    public String cipherKey = "com.example.wordquiz.app";
    /**
     * isAppInstalled treats the text after the last "=" in this value as the package name to look
     * up.
     */
    public String linkApp = "";
    public String extraLink = "";
    public int pendingCoins = 0;
    public int rubyScore = 0;
    /**
     * onResume calls awardInstallBonus only while this equals 1; the award dialog's OK button sets
     * it back to 0.
     */
    public int pendingAward = 0;
    /**
     * Copy of the "KEY_LINKADS" counter; onWatchVideoClicked lets a video play only while it is
     * below 10.
     */
    public int adsWatched = 0;
    private int coinsEarned;
    public boolean videoReady = false;
    @Override
    public void onBackPressed() {
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        } else  {
            finish();
        }

    }

    /**
     * For a value ending in "=x.y" the package name is "x.y"; with no "=", lastIndexOf gives -1,
     * so the whole trimmed string is used. Installed means the package manager returns a launch
     * intent.
     */
    private Boolean isAppInstalled(String url) {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(url.substring(url.lastIndexOf("=") + 1,url.length()).trim());
        if (intent == null) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Rereads the stored score rather than trusting the field, so the text shows what is saved.
     */
    private void updateRubyDisplay() {
        loadRubyScore();
        rubyText.setText("" + rubyScore);
    }

    /**
     * Called at creation and again after each close, because a shown rewarded video must be
     * reloaded before it can play again; success arrives in onRewardedVideoAdLoaded.
     */
    private void loadRewardedVideo() {
        rewardedVideoAd.loadAd(getResources().getString(R.string.REWARDED_AD_UNIT_ID),
                new AdRequest.Builder().build());
    }
    /**
     * Called at creation and again from the interstitial's close listener, so a fresh ad is
     * requested after each display.
     */
    private void loadInterstitialAd(){
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());

    }

    private void showRewardedVideo() {


        // A call while nothing is loaded does nothing.
        if (this.rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags are set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MobileAds.initialize(this, getResources().getString(R.string.APP_ID));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideo();
        setContentView(R.layout.activity_get_free_ruby);
        this.adView = findViewById(R.id.adsview);

        // The banner is requested only when there is an active network.
        if (isNetworkAvailable()) {
            AdRequest build = new AdRequest.Builder().build();
            adView.loadAd(build);
        }
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
               
            }

            @Override
            public void onAdLeftApplication() {
               
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            
            }
        });
        interstitialAd = new InterstitialAd(this);
        // When isAdVisible is false the interstitial gets no ad unit and is never loaded, so
        // isLoaded stays false and the back actions just finish.
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Closing the interstitial is the exit path for both back actions.
                    finish();
                    loadInterstitialAd();
                }
            });
            loadInterstitialAd();
        }
        this.shareButton = findViewById(R.id.button_sharegame);
        this.rewardButton = findViewById(R.id.button_reward_unityads);
        this.backButton = findViewById(R.id.btn_back);
        this.rubyText = findViewById(R.id.tv_ruby);
        // Three flags from the same preferences file, defaulting to false, true and false.
        this.cdAppInstalled = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE).getBoolean("KEY_CDAPP", false);
        this.soundEnabled = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE).getBoolean("KEY_ISSOUND", true);
        this.shareAppEnabled = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE).getBoolean("KEY_SHARE_APP", false);
        // MediaPlayer.create returns null when it cannot create the player, which is why the click
        // handlers check for null.
        this.soundPlayer = MediaPlayer.create(this, R.raw.soundclick);
        networkChecker = new AppHelper(this);
        // The score must be loaded before the first setText, or the text would show the field's
        // initial 0.
        loadRubyScore();
        this.rubyText.setText("" + rubyScore);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetFreeRubyActivity.this.onShareClicked();
            }
        });
        this.rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetFreeRubyActivity.this.onWatchVideoClicked();
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else  {
                    finish();
                }
            }
        });
    }

    /**
     * On success the score is saved and the install flag and link are committed synchronously
     * before the dialog is scheduled; if the app is not found, only a toast is shown and nothing
     * is stored.
     */
    public void awardInstallBonus() {
        if (isAppInstalled(this.linkApp)) {
            this.rubyScore += 100;
            saveRubyScore();
            SharedPreferences.Editor editor = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE).edit();
            editor.putBoolean("KEY_CDAPP", true);
            editor.putString("KEY_LINKAPP", this.linkApp);
            editor.commit();
            // With a 2000 ms length and 1000 ms interval, onTick does nothing and the dialog
            // appears about two seconds later in onFinish.
            this.rewardTimer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GetFreeRubyActivity.this, 3);
                    builder.setTitle("Award Ruby");
                    builder.setIcon(R.drawable.ic_2pics1word);
                    builder.setMessage("You have received +100 RUBY for Install Game").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            updateRubyDisplay();
                            GetFreeRubyActivity.this.pendingAward = 0;
                        }
                    });
                    Dialog dialog = builder.create();
                    // The check keeps a dialog from being shown on an activity that is already
                    // closing.
                    if (!GetFreeRubyActivity.this.isFinishing()) {
                        dialog.show();
                    }
                }
            }.start();
            return;
        }
        Toast.makeText(this, "Sorry, You must completed Install The Game. Try Again!", Toast.LENGTH_SHORT).show();
    }



    /**
     * A missing key defaults to the encryption of "100", so a fresh install starts at 100. If the
     * stored value fails to decrypt or parse, the inner catch decrypts that default and the score
     * becomes 100; if that also throws, the outer catch leaves rubyScore unchanged.
     */
    public void loadRubyScore() {
        try {
            SharedPreferences pref = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
            String save = CipherUtils.encrypt(this.cipherKey, "100");
            try {
                this.rubyScore = Integer.parseInt(CipherUtils.decrypt(this.cipherKey, pref.getString("KEY_LINKDOWMLOAD_ABC_KT", save)).trim());
            } catch (Exception e) {
                this.rubyScore = Integer.parseInt(CipherUtils.decrypt(this.cipherKey, save).trim());
            }
        } catch (Exception e2) {
        }
    }

    public void saveRubyScore() {
        SharedPreferences.Editor editor = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE).edit();
        try {
            // If encryption throws, the catch skips this key and only the plain int below is
            // written, while loadRubyScore reads only this encrypted key.
            editor.putString("KEY_LINKDOWMLOAD_ABC_KT", CipherUtils.encrypt(this.cipherKey, String.valueOf(this.rubyScore)));
        } catch (Exception e) {
        }
        editor.putInt("KEY_RUBY_SCORE", this.rubyScore);
        editor.commit();
    }

    public void onShareClicked() {
        // When the click sound is already playing it is rewound to the start and played again.
        if (this.soundEnabled) {
            if (this.soundPlayer != null) {
                if (this.soundPlayer.isPlaying()) {
                    this.soundPlayer.seekTo(0);
                }
                this.soundPlayer.start();
            }
        }
        // Three outcomes in order: offline dialog, daily-limit dialog when shareAppEnabled is set,
        // otherwise the share chooser.
        if (!this.networkChecker.isConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
            builder.setTitle("Share Game");
            builder.setIcon(R.drawable.ic_2pics1word);
            builder.setMessage("Sorry, Please make sure you can connect to Internet").setPositiveButton("OK! Check Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            Dialog dialog = builder.create();
            if (!isFinishing()) {
                dialog.show();
            }
        } else if (this.shareAppEnabled) {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this, 3);
            builder2.setTitle("Share Game");
            builder2.setIcon(R.drawable.ic_2pics1word);
            builder2.setMessage("Share game daily limit. Please come back tomorrow!").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Dismissing the limit dialog also resets the share button's background.
                    GetFreeRubyActivity.this.shareButton.setBackgroundResource(R.drawable.ic_sharegame);
                }
            });
            Dialog dialog2 = builder2.create();
            if (!isFinishing()) {
                dialog2.show();
            }
        } else {
            shareApp();
        }
    }

    public void onWatchVideoClicked() {
        if (this.soundEnabled) {
            if (this.soundPlayer != null) {
                if (this.soundPlayer.isPlaying()) {
                    this.soundPlayer.seekTo(0);
                }
                this.soundPlayer.start();
            }
        }
        // Reread on every click so rewards counted by onRewardEarned since the last click are
        // seen.
        this.adsWatched = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE).getInt("KEY_LINKADS", 0);
        if (!this.networkChecker.isConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
            builder.setTitle("Watch Video !");
            builder.setIcon(R.drawable.ic_2pics1word);
            builder.setMessage("Sorry, Please make sure you can connect to internet").setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            Dialog dialog = builder.create();
            if (!isFinishing()) {
                dialog.show();
            }
        } else if (this.videoReady && this.adsWatched < 10) {
            showRewardedVideo();
        } else {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this, 3);
            builder2.setTitle("Watch Video !");
            builder2.setIcon(R.drawable.ic_2pics1word);
            builder2.setMessage("Sorry, there is no video to watch right now, please come back later.").setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            Dialog dialog2 = builder2.create();
            if (!isFinishing()) {
                dialog2.show();
            }
        }
    }

    /**
     * No active network gives a null NetworkInfo, which returns false; a connecting network counts
     * as available.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Sends ShareContent.shareText through the system chooser; any exception is printed and not
     * rethrown.
     */
    public void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, ShareContent.shareText);
            startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Count and score are reloaded from preferences before incrementing so stale field values do
     * not overwrite stored ones. Example: stored score 100 and count 3 become 120 and 4. The fixed
     * 20 is added whatever amount is passed; amount only goes to coinsEarned.
     */
    public void onRewardEarned(int amount) {
        this.coinsEarned += amount;
        this.adsWatched = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE).getInt("KEY_LINKADS", 0);
        loadRubyScore();
        this.adsWatched++;
        this.rubyScore += 20;
        SharedPreferences.Editor editor = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE).edit();
        editor.putInt("KEY_LINKADS", this.adsWatched);
        // The count is written with apply, asynchronously, while saveRubyScore commits the score
        // synchronously.
        editor.apply();
        saveRubyScore();
        updateRubyDisplay();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted result re-runs onResume for this request code.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onResume();
        }
    }

    @Override
    public void onPause() {
        // The rewarded ad is paused before the activity's own pause handling.
        this.rewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        this.rewardedVideoAd.resume(this);
        super.onResume();
        // The install bonus runs before the display refresh so the text includes the added 100.
        if (this.pendingAward == 1) {
            awardInstallBonus();
        }
        updateRubyDisplay();
    }

    @Override
    public void onDestroy() {
        // Both ad views are torn down before super.onDestroy; the player is released after it and
        // nulled so later handlers skip it.
        this.rewardedVideoAd.destroy(this);
        this.adView.destroy();
        super.onDestroy();
        try {
            if (this.soundPlayer != null) {
                this.soundPlayer.release();
                this.soundPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Set on each load and cleared when the video is closed.
        this.videoReady = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Clearing the flag makes onWatchVideoClicked refuse until the next load sets it again.
        this.videoReady = false;
        loadRewardedVideo();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Forwards the ad's reward amount to onRewardEarned, which adds the fixed ruby and saves
        // it.
        onRewardEarned(rewardItem.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
