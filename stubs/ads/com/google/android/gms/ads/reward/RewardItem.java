// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members the app calls.
package com.google.android.gms.ads.reward;

public final class RewardItem {
    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
