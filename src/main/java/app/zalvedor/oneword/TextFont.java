/*
 * Text view that switches to the Earth 2073.ttf asset typeface whenever it is built with an
 * attribute set, as when inflated from a layout.
 */
package app.zalvedor.oneword;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextFont extends AppCompatTextView {

    public TextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomTypeface(attrs);


    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyCustomTypeface(attrs);
    }

    public TextFont(Context context) {
        super(context);
        // No attributes here, so a view made in code keeps its default typeface.
        applyCustomTypeface(null);
    }

    private void applyCustomTypeface(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextFontView);

            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Earth 2073.ttf"));
            // A TypedArray from obtainStyledAttributes must be recycled once done.
            styledAttrs.recycle();
        }
    }
}
