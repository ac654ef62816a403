package app.zalvedor.oneword;

import android.widget.Button;
import android.widget.TextView;

/**
 * One answer position: its text view, and the choice button whose letter fills it.
 */
public class LetterSlot {
    public TextView textView;
    public Button button;
    public boolean filled;
}
