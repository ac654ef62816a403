// Stand-in for the Google Mobile Ads SDK (not served by any registry here): no ad network is reached.
// Loads are answered later on the main looper, as the real SDK answers them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    /** The stand-in's own switch: when true every load fails with "no fill" (code 3). */
    public static boolean loadsFail = false;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }

    /**
     * A new ad each call; the SDK returns one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /** Runs the answer to a load on the main looper, after the caller's current work. */
    public static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static LoadAdError noFill() {
        return new LoadAdError(3);
    }
}
