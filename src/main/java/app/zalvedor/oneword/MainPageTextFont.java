/*
 * Text view that replaces its typeface with a font file from the app's assets when created with
 * XML attributes; when created from code without attributes, it keeps the default typeface.
 */
package app.zalvedor.oneword;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MainPageTextFont extends AppCompatTextView {

    public MainPageTextFont(Context context) {
        super(context);
        applyCustomFont(null);
    }

    public MainPageTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public MainPageTextFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(attrs);
    }

    /**
     * Each inflated view loads the font from assets again, and createFromAsset throws if the asset
     * is missing.
     */
    private void applyCustomFont(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainPageTextView);
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "Queen of Heaven.ttf");
            setTypeface(customFont);
            a.recycle();
        }
    }
}
