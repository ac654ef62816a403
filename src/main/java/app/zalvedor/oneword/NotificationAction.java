/*
 * Holds the title, PendingIntent and drawable icon id of one notification action, all fixed at
 * construction and read back through getters.
 */
package app.zalvedor.oneword;

import android.app.PendingIntent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class NotificationAction {
    @DrawableRes
    private final int icon;
    private final String title;
    private final PendingIntent pendingIntent;

    public NotificationAction(@NonNull String title, @NonNull PendingIntent pendingIntent) {
        // Without an icon the id is 0, a value Android never assigns to a resource.
        this(title, pendingIntent, 0);
    }

    public NotificationAction(@NonNull String title, @NonNull PendingIntent pendingIntent, @DrawableRes int icon) {
        this.title = title;
        this.pendingIntent = pendingIntent;
        this.icon = icon;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
