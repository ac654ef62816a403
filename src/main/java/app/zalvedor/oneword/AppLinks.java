package app.zalvedor.oneword;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store and privacy-policy pages in whatever app handles them.
 */
public class AppLinks {

    public static final String PRIVACY_POLICY_URL = "https://example.com/2pics1word/privacy-policy";

    public static void openStorePage(Activity activity, String packageName) {
        // startActivity throws ActivityNotFoundException when no installed app handles market
        // links.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static void rateApp(Activity activity) {
        openStorePage(activity, activity.getPackageName());
    }

    public static void openPrivacyPolicy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL)));
    }
}
