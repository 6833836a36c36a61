/*
 * A TextView drawn with the RobotoCondensed-Regular.ttf font from the app's assets; every
 * constructor calls applyCondensedTypeface() after super, which loads the font once into a static
 * Typeface shared by all instances.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CondensedRobotoTextView extends TextView {

    /**
     * Lazily filled cache; stays null until the first instance is constructed.
     */
    public static Typeface condensedTypeface = null;

    public CondensedRobotoTextView(Context context) {

        super(context);
        applyCondensedTypeface();

    }

    public CondensedRobotoTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        applyCondensedTypeface();

    }

    public CondensedRobotoTextView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        applyCondensedTypeface();

    }

    public void applyCondensedTypeface() {

        if (condensedTypeface == null) {

            condensedTypeface = Typeface.createFromAsset(getContext().getAssets(), "RobotoCondensed-Regular.ttf");
        }
        setTypeface(condensedTypeface);
    }

}
