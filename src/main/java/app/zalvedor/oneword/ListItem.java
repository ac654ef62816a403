/*
 * An immutable holder for a catalog app's display name, store package name and icon URL, as read
 * from the ads service and shown by the grid adapter.
 */
package app.zalvedor.oneword;

/**
 * One app of the cross-promotion catalog.
 */
public class ListItem {

    private final String appName;
    private final String appPackage;
    private final String iconUrl;

    public ListItem(String appName, String appPackage, String iconUrl) {
        this.appName = appName;
        this.appPackage = appPackage;
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
