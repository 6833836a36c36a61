/*
 * A TextView that always shows the platform's default bold typeface; all three view constructors
 * call setBoldTypeface() right after the superclass constructor.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoldRobotoTextView extends TextView {

    public static Typeface boldTypeface = null;

    public BoldRobotoTextView(Context context) {

        super(context);
        setBoldTypeface();

    }

    public BoldRobotoTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        setBoldTypeface();

    }

    public BoldRobotoTextView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        setBoldTypeface();

    }

    /**
     * Uses the system bold face rather than a font file from assets, so nothing is loaded or
     * cached here.
     */
    public void setBoldTypeface() {

        setTypeface(Typeface.DEFAULT_BOLD);

    }

}
