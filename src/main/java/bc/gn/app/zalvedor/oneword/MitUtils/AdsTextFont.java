/*
 * Text view that draws its text in a bundled font asset whenever it is inflated from XML.
 */
package bc.gn.app.zalvedor.oneword.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.zalvedor.oneword.R;

public class AdsTextFont extends AppCompatTextView {
    public AdsTextFont(Context context) {
        super(context);
        initTypeface(null);
    }

    public AdsTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(attrs);
    }

    public AdsTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface(attrs);
    }

    /**
     * Only the constructors that receive an AttributeSet apply the font; the code-only constructor
     * passes null and keeps the default typeface. The styled-attribute array is recycled after use
     * so it goes back to the framework's pool.
     */
    private void initTypeface(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray myTextView = getContext().obtainStyledAttributes(attrs,
                    R.styleable.MyTextView);
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "Typo Quik Bold_Demo.otf"));
            myTextView.recycle();
        }
    }
}
