package app.zalvedor.oneword;

import android.app.PendingIntent;

/**
 * Immutable action shown on a notification: a title, the intent to fire, and an optional icon.
 */
public class NotificationAction {
    @DrawableId
    private final int icon;
    private final String title;
    private final PendingIntent pendingIntent;

    public NotificationAction(@NeverNull String title, @NeverNull PendingIntent pendingIntent) {
        // Icon 0 means no icon.
        this(title, pendingIntent, 0);
    }

    public NotificationAction(@NeverNull String title, @NeverNull PendingIntent pendingIntent, @DrawableId int icon) {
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
