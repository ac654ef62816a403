// Stand-in for the Google Mobile Ads SDK (not served by any registry here): a banner that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** A load still being answered reaches no listener afterwards. */
    public void destroy() {
        listener = null;
    }

    /**
     * Shows no banner, unlike the SDK; only calls the listener.
     */
    public void loadAd(AdRequest request) {
        MobileAds.answerLater(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (MobileAds.loadsFail) {
                    listener.onAdFailedToLoad(MobileAds.noFill());
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
