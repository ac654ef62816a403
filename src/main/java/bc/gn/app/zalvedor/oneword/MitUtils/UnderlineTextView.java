/*
 * Text view that, when inflated from XML, switches to a bundled font asset and underlines the text
 * it was given in the layout.
 */
package bc.gn.app.zalvedor.oneword.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.zalvedor.oneword.R;

public class UnderlineTextView extends AppCompatTextView {
    public UnderlineTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * As in the font-only view, the code-only constructor passes null, so neither the font nor the
     * underline is applied.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray myTextView = getContext().obtainStyledAttributes(attrs,
                    R.styleable.MyTextView);
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "Typo Quik Bold_Demo.otf"));
            underlineText();

            myTextView.recycle();
        }
    }

    /**
     * The span runs from index 0 to the text's length, so all of the initial text is underlined;
     * text set later through setText is not wrapped again.
     */
    private void underlineText() {
        SpannableString spanString = new SpannableString(this.getText());
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        this.setText(spanString);
    }
}
