/*
 * Shows a splash layout, then after one second loads an interstitial ad. It moves on to
 * MainActivity whether the ad loads or fails, and finishes itself so that back does not return to
 * the splash.
 */
package app.zalvedor.oneword;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class NewSplashActivity extends AppCompatActivity {

    public InterstitialAd interstitialAd;

    private void openMainActivity() {
        Intent intent = new Intent(NewSplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                openMainActivity();
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown only after MainActivity has been started.
                openMainActivity();
                interstitialAd.show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_splash);
        MobileAds.initialize(this, getResources().getString(R.string.APP_ID));
        // Handler() binds to the main thread's looper, so loadInterstitial runs on that thread
        // after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitial();
            }
        }, 1000);
    }
}
