/*
 * Runs the game's home screen: it wires buttons to the picture game, free-ruby, trending, share,
 * rate and privacy screens, plays a click sound when sound is on, and shows an exit dialog instead
 * of closing on back. At creation it reads the sound setting and the encrypted ruby balance from
 * the MYHINTUSER preferences, grants a daily ruby award, and posts a version check to the ad
 * service URL, whose reply may open an update dialog that the user can defer for seven days. The
 * ad grids on the screen and in the exit dialog are filled from an AdsDataHolder once it reports
 * through onAdsReady. The sound flag is shared through preferences and re-read on every resume.
 */
package app.zalvedor.oneword;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AlertDialog;

import bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils.AppController;
import bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import bc.gn.app.zalvedor.oneword.MitUtils.LoadMakSekure;
import bc.gn.app.zalvedor.oneword.MitUtils.UnderlineTextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RuntimePermissionsActivity implements AdsDataHolder.AdsDataListener {
    /**
     * The permission callbacks from RuntimePermissionsActivity are left empty, so granting or
     * refusing the storage request changes nothing on this screen.
     */
    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    public int initialRuby = 0;


    /**
     * Formats and parses the last login day as day/month/year text; it is lenient, so out-of-range
     * fields roll over instead of failing.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Today at local midnight, so day differences computed from it are whole multiples of 24
     * hours.
     */
    public Date todayDate;
    private int year;
    private int month;
    private int dayOfMonth;
    /**
     * Click-sound switch; onCreate and onResume overwrite it from KEY_ISSOUND.
     */
    public Boolean soundOn = true;
    /**
     * Key passed to CipherUtils when reading and writing the stored ruby balance.
     */
    public String cipherKey = "com.example.wordquiz.app";

    /**
     * Ruby balance; it stays at 100 if neither the stored value nor the default can be decrypted.
     */
    public int rubyScore = 100;

    public Date pendingDate;

    // Awards 80 rubies once at least 18 hours have passed since the last recorded login day.
    private void awardDailyRuby() {
        // Calendar.MONTH is zero-based, which is what the Date constructor below expects.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        dateFormat = new SimpleDateFormat();
        dateFormat.applyPattern("dd/MM/yyyy");
        dateFormat.setLenient(true);
        // Last login day as dd/MM/yyyy text, or null on the first run.
        SharedPreferences loadDate = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
        String luu = loadDate.getString("KEY_DAYLOGIN", null);

        try {
            // The encrypted default doubles as the preference fallback, so a first run decrypts to
            // 100. If the stored text fails to decrypt or parse, the inner catch uses this default
            // instead, and a failure while encrypting it leaves the field at 100.
            String defValue = CipherUtils.encrypt(cipherKey, "100");
            try {
                String valueUrlEncoded = loadDate.getString("KEY_LINKDOWMLOAD_ABC_KT", defValue);
                rubyScore = Integer.parseInt(CipherUtils.decrypt(cipherKey, valueUrlEncoded).trim());
            } catch (Exception ex) {
                rubyScore = Integer.parseInt(CipherUtils.decrypt(cipherKey,
                        defValue).trim());
            }
        } catch (Exception ex) {
        }

        // This Date constructor takes years since 1900 and a zero-based month, giving today at
        // 00:00 local time.
        todayDate = new Date(year - 1900, month, dayOfMonth);
        // First run: only today is recorded and no award is given.
        if (luu == null) {
            SharedPreferences timeDate = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editTime = timeDate.edit();
            editTime.putString("KEY_DAYLOGIN", dateFormat.format(todayDate));
            editTime.commit();
        } else {
            try {
                // Text that does not parse falls through to the outer catch, so no award is given
                // and the stored day stays as it is.
                Date lastDate = dateFormat.parse(luu);
                final long diffInSecond = (todayDate.getTime() - lastDate.getTime()
                ) / 1000;
                final long diffInMinute = diffInSecond / 60;
                final long diffInHour = diffInMinute / 60;
                // Both dates fall at midnight, so the gap is 0, 24, 48… hours. The same day gives
                // 0/18 = 0 and no award. The next day gives 86400 s, 1440 min, 24 h and 24/18 = 1,
                // so the award is made. A clock set back gives a negative gap and no award.
                if (diffInHour / 18 >= 1) {
                    // The new balance is stored both encrypted and as a plain int. The login day
                    // moves to today, so a second start on the same day sees a 0-hour gap.
                    rubyScore += 80;
                    SharedPreferences timeDate = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editTime = timeDate.edit();
                    editTime.putString("KEY_DAYLOGIN", dateFormat.format(todayDate));
                    try {
                        String encodeValue = CipherUtils.encrypt(cipherKey,
                                String.valueOf(rubyScore));
                        editTime.putString("KEY_LINKDOWMLOAD_ABC_KT",
                                encodeValue);
                    } catch (Exception ex) {

                    }
                    editTime.putInt("KEY_RUBY_SCORE", rubyScore);
                    // Each award also resets the KEY_LINKADS count and the KEY_SHARE_APP flag in
                    // the same commit.
                    editTime.putInt("KEY_LINKADS", 0);
                    editTime.putBoolean("KEY_SHARE_APP", false);
                    // commit writes synchronously, so the new day and balance are saved before the
                    // dialog appears.
                    editTime.commit();

                    // Pop up a dialog informing the users that they have been awarded some rubies.

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this, 3);
                    builder1.setTitle("Award Ruby Everyday!");
                    builder1.setIcon(R.drawable.ic_2pics1word);
                    builder1.setMessage("You have +80 Ruby awarded for playing the game today!")
                            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    Dialog alert11 = builder1.create();
                    // The dialog is skipped if the activity is already finishing, because it could
                    // not attach to the window then.
                    if (!isFinishing()) {
                        alert11.show();

                    }

                }
            } catch (Exception ex) {

            }
        }


    }

    public int clickCount = 0;

    /**
     * Called when the ads catalog has been loaded; shows the ads grid.
     */
    @Override
    public void onAdsReady() {

        // With an empty catalog the grid and its heading keep the visibility the layout gives
        // them.
        if (adsCatalog.mainAds.size() != 0) {

            adsGridView.setVisibility(View.VISIBLE);
            adsTextLayout.setVisibility(View.VISIBLE);

            // The adapter is given the catalog list itself, so click positions index mainAds
            // directly.
            AdsGridAdapter adapter = new AdsGridAdapter(activity, R.layout.ads_griditem, adsCatalog.mainAds);
            adsGridView.setAdapter(adapter);

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String applicationID = adsCatalog.mainAds.get(i).getAppPackage();
                    // Opens the Play Store page for the tapped app's package and names this app as
                    // the referrer. If no installed app handles market: links, the
                    // ActivityNotFoundException is swallowed and nothing happens.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationID
                            + "&&referrer=bc.gn.app.zalvedor.oneword"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });


        }

    }

    public void openFreeRuby() {
        // MediaPlayer.create returns null when it cannot load the sound, hence the null check.
        if (soundOn && clickSound != null)
            clickSound.start();
        Intent freeRubyActivity = new Intent(getApplicationContext(), GetFreeRubyActivity.class);
        startActivity(freeRubyActivity);
    }


    public void openTwoPicsGame() {
        if (soundOn && clickSound != null)
            clickSound.start();
        Intent twoPicsGameActivity = new Intent(getApplicationContext(), TwoPicsToWordActivity.class);
        startActivity(twoPicsGameActivity);
        // Finishing removes the home screen from the back stack, so pressing back in the game does
        // not return here.
        MainActivity.this.finish();
    }

    public AppHelper appHelper;
    public ImageView chooseImageButton;
    public ImageView rateAppButton;
    public ImageView shareButton;
    public ImageView trendingButton;
    public ImageView earnRubyButton;
    public ImageView exitButton;

    public ImageView soundButton;
    public LinearLayout adsTextLayout;
    public UnderlineTextView privacyText;
    public AppCompatActivity activity;
    public AdsDataHolder adsCatalog;
    private LoadMakSekure adsServiceLoader;
    public GridView adsGridView;
    public MediaPlayer clickSound = null;

    /**
     * The click plays only when switching off, before the flag flips; switching on is silent
     * because sound was off at the tap. The new state is committed to KEY_ISSOUND so that onResume
     * and other screens reading it see the change.
     */
    public void toggleSound() {
        if (soundOn) {
            if (clickSound != null) {
                clickSound.start();
            }
            soundOn = false;
            soundButton.setBackgroundResource(R.drawable.btn_setsound_off);
        } else {
            soundOn = true;
            soundButton.setBackgroundResource(R.drawable.btn_setsound_on);
        }
        SharedPreferences isSoundShared = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editSound = isSoundShared.edit();
        editSound.putBoolean("KEY_ISSOUND", soundOn);
        editSound.commit();
    }

    /**
     * Matches the button image to soundOn without saving anything; it is called after the setting
     * has been read.
     */
    private void updateSoundIcon() {
        if (soundOn) {
            soundButton.setBackgroundResource(R.drawable.btn_setsound_on);
        } else {
            soundButton.setBackgroundResource(R.drawable.btn_setsound_off);
        }
    }

    /**
     * Base URL of the ad service, filled in onCreate before checkVersion appends the endpoint
     * name.
     */
    private String serviceUrl = "";
    public boolean updateFlag;
    public Boolean remindMeLater;

    /**
     * Posts this package name and a fixed version code of 5 as a form body; a reply whose flag is
     * true means an update exists. Network errors are ignored and malformed JSON is only logged,
     * so the home screen works without the service.
     */
    public void checkVersion() {

        try {
            String url = serviceUrl + "check_version_code";

            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                updateFlag = jsonObject.getBoolean("flag");
                                remindMeLater = AppPreferences.getInstance().getBoolean("is_remind_me_later");
                                // Time the user first chose Remind Me Later, or 0 if none has been
                                // recorded.
                                Long dateFirstLaunch = AppPreferences.getInstance().getLong("date_first_launch", 0);

                                if (updateFlag) {
                                    if (remindMeLater) {
                                        // A deferred dialog returns only after DAYS_LIMIT days,
                                        // that is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms past
                                        // the recorded time; the L suffix makes the product a long
                                        // before it is added.
                                        if (System.currentTimeMillis() >= dateFirstLaunch + (MainActivity.DAYS_LIMIT * 24 * 60 * 60 * 1000L)) {
                                            MainActivity.showUpdateDialog(activity);
                                        }
                                    } else {
                                        MainActivity.showUpdateDialog(activity);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("package_name", activity.getPackageName());
                    params.put("version_code", String.valueOf(5));
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }


            };

            // Queued on the shared Volley queue; Volley delivers the listeners above later on the
            // main thread.
            AppController.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Process-wide time of the first Remind Me Later tap; it starts at 0 in each new process.
     */
    private static long firstLaunchTime;
    private static final int DAYS_LIMIT = 7;
    private static AlertDialog updateDialog;

    public static long getFirstLaunchTime() {
        return firstLaunchTime;
    }

    public static long setFirstLaunchTime(long firstLaunchTime) {
        MainActivity.firstLaunchTime = firstLaunchTime;
        return firstLaunchTime;
    }

    /**
     * Static, so the version-check callback can show it for any activity; the built dialog is kept
     * in updateDialog.
     */
    public static void showUpdateDialog(final AppCompatActivity appActivity) {

        updateDialog = new AlertDialog.Builder(appActivity, R.style.MyAlertDialogStyle)

                .setTitle("New update available!")
                .setMessage("New Update Availble to download. \nPlease Update This app to enjoy latest features.We have removed some minor bugs for you. \nThanks you.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the remind flag makes the next positive check show the dialog
                        // at once.
                        AppPreferences.getInstance().putBoolean("is_remind_me_later", false);
                        AppLinks.openStorePage(appActivity, appActivity.getPackageName());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(
                        "Remind Me Later", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the first tap in a process records a time. Later taps in
                                // the same process keep the stored date, while a tap after a
                                // restart overwrites it because the static value is 0 again.
                                if (MainActivity.getFirstLaunchTime() == 0L) {
                                    MainActivity.setFirstLaunchTime(System.currentTimeMillis());
                                    AppPreferences.getInstance().putLong("date_first_launch", MainActivity.getFirstLaunchTime());
                                    AppPreferences.getInstance().putBoolean("is_remind_me_later", true);
                                }
                                dialog.dismiss();
                            }
                        }
                )
                .create();
        updateDialog.setCancelable(true);
        // The answer may come after the activity has finished (Play closes it); a dialog can't be
        // shown then.
        if (!appActivity.isFinishing()) {
            updateDialog.show();
        }
    }

    public void showExitDialog() {
        final Dialog onBackDialog = new Dialog(activity);
        onBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.layout_onbackdialog, null);
        ImageView btnNo = view.findViewById(R.id.btn_no_backadsdialog);
        ImageView btnYes = view.findViewById(R.id.btn_yes_backadsdialog);
        LinearLayout layoutbdAdsText = view.findViewById(R.id.layout_bdadstext);
        GridView gridViewBD = view.findViewById(R.id.ads_gridview);
        // This is the dialog's own privacy link, separate from the screen field of the same name.
        UnderlineTextView privacyText = view.findViewById(R.id.privacy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLinks.openPrivacyPolicy(activity);
            }
        });
        onBackDialog.setContentView(view);
        // The dialog cannot be cancelled, so back presses and outside touches do nothing; only the
        // two buttons close it.
        onBackDialog.setCancelable(false);
        onBackDialog.setCanceledOnTouchOutside(false);
        onBackDialog.show();
        // The window attributes are applied after show so that the dialog spans the screen width.
        // Copying the current attributes first leaves the rest unchanged.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = onBackDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Exit ads appear only when the device is online and the catalog has some; otherwise the
        // grid keeps its layout visibility.
        if (ConnectivityReceiver.isConnected()) {
            if (adsCatalog.exitAds.size() != 0) {
                gridViewBD.setVisibility(View.VISIBLE);
                layoutbdAdsText.setVisibility(View.VISIBLE);
                gridViewBD.setAdapter(new AdsGridAdapter(activity, R.layout.ads_griditem, adsCatalog.exitAds));
                gridViewBD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String applicationID = adsCatalog.exitAds.get(i).getAppPackage();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationID
                                + "&&referrer=bc.gn.app.zalvedor.oneword"));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                });
            }
        }
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackDialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes closes the dialog and finishes the home screen.
                onBackDialog.dismiss();
                activity.finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; leaving goes through the dialog's Yes button.
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, getString(R.string.APP_ID));

        // The outcome arrives through the two empty callbacks at the top of the class.
        requestStoragePermission();
        // activity must be set before the ad holder and loader are created, since both receive it,
        // and before checkVersion, whose listener uses it.
        activity = this;
        adsCatalog = new AdsDataHolder(activity);
        adsServiceLoader = new LoadMakSekure(activity);
        // The base URL must be in place before checkVersion builds its request URL.
        serviceUrl = adsServiceLoader.MitAdsService();
        checkVersion();
        adsGridView = findViewById(R.id.ads_gridview);
        chooseImageButton = findViewById(R.id.button_choinhanh);
        shareButton = findViewById(R.id.button_sharegame);
        trendingButton = findViewById(R.id.button_trending);
        earnRubyButton = findViewById(R.id.button_earnruby);
        soundButton = findViewById(R.id.button_settingsound);
        rateAppButton = findViewById(R.id.button_rateapp);
        exitButton = findViewById(R.id.button_exitapp);
        adsTextLayout = findViewById(R.id.layout_adstext);
        // This may be null if the sound cannot be loaded; every use checks for that.
        clickSound = MediaPlayer.create(this, R.raw.soundclick);
        SharedPreferences spref = getApplicationContext().getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
        soundOn = spref.getBoolean("KEY_ISSOUND", true);

        // Needs soundButton, found above, and soundOn, read from preferences.
        updateSoundIcon();

        // active daily ruby awarding (80 rubies after 18 hours have passed)
        awardDailyRuby();
        appHelper = new AppHelper(this);


        chooseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTwoPicsGame();
            }
        });
        earnRubyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFreeRuby();

            }
        });

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSound();

            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            ShareContent.shareText
                    );
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        rateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinks.rateApp(activity);
            }
        });
        trendingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TrendingAppActivity.class);
                startActivity(intent);

            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        privacyText = findViewById(R.id.privacy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinks.openPrivacyPolicy(activity);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Release frees the player's native resources; setting the field to null makes the later
        // null checks skip it.
        try {
            if (clickSound != null) {
                clickSound.release();
                clickSound = null;
            }

        } catch (Exception ex) {

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // The setting is re-read on return so that a change made while another screen was on top
        // shows in the icon.
        SharedPreferences isSoundShared = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
        soundOn = isSoundShared.getBoolean("KEY_ISSOUND", true);
        updateSoundIcon();

    }


}
