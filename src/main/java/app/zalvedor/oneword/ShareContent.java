package app.zalvedor.oneword;

/**
 * The text every share button sends.
 */
public class ShareContent {

    /**
     * The link points at this app's own store listing.
     */
    public static final String shareText = "Can you find the word in 2 pictures? Play 2 Pics 1 Word with me: "
            + "https://play.google.com/store/apps/details?id=bc.gn.app.zalvedor.oneword";
}
