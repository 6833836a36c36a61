/*
 * Builds one square cell of the periodic-table grid as a vertical LinearLayout for a given
 * Element. init sizes the cell, sets its background from the element, works out compact mode from
 * the screen configuration and loads the colour and margins. It then either builds and fills the
 * normal element views or, for a placeholder, builds a two-line label whose text depends on
 * element.type. Normal cells read their texts from string resources named after the element
 * number. setActivated changes only the background.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Cell of a single element in the periodic table.
 */

public class ElementCell extends LinearLayout {
	
	private Context context; // контекст
	private Resources resources; // ресурсы
	/**
	 * Supplies the background for both states and the number that bindTexts turns into resource
	 * names; placeholder cells also read its type.
	 */
	private Element element; // модель
    /**
     * Must be set before init runs, because init branches on it; the field initializer runs before
     * the constructor body, so the assignment in the four-argument constructor wins.
     */
    private boolean placeholder = false;
	private BoldRobotoTextView atomicNumberView; // атомный номер
	private BoldRobotoTextView symbolView; // символ
	private BoldRobotoTextView nameView; // название
	private BoldRobotoTextView weightView; // атомная масса
    /**
     * Loaded in init before any text view is built, since each view copies it when it is created.
     */
    private int textColor;


	/**
	 * Builds a normal element cell; side is both the width and the height in pixels.
	 */
	public ElementCell(Context c, int side, Element e) {
		super(c);
		init(c, e, side);
	}
	
	public ElementCell(Context c, int side, Element e, boolean isPlaceholder) {
		super(c);
        placeholder = isPlaceholder;
		init(c, e, side);
	}
	
	private void init(Context c, Element e, int side) {
		context = c; 
		resources = context.getResources(); 
		element = e; 
        LayoutParams lp;
        // LayoutParams takes pixels, so with the 1 px margins each cell takes side + 2 pixels in
        // each direction, e.g. side 60 takes 62.
        lp = new LayoutParams(side, side); // квадратная ячейка
        lp.setMargins(1, 1, 1, 1); // маржины для ячеек
		setLayoutParams(lp);
		// Starts with the inactive background; setActivated later makes the same call with the
		// flag it receives.
		setBackgroundResource(element.getBackgroundResource(false));
		Configuration conf = getResources().getConfiguration(); // настройки

		// compact unless the screen is xlarge and (on API 13+) its smallest width is at least 800dp
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            // smallestScreenWidthDp exists only from API 13, so older devices decide by size class
            // alone.
            compact = (conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    != Configuration.SCREENLAYOUT_SIZE_XLARGE;
        } else {
            // Example: an xlarge screen whose smallest width is 600dp is still compact, so its
            // cells show only the number and the symbol.
            boolean isNarrow = conf.smallestScreenWidthDp < 800;
            compact = (conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE || isNarrow;
        }
		// Colour and margins must be read here, before buildMiniLayout or the placeholder branch,
		// because both read them.
		textColor = resources.getColor(R.color.black);
		marginStandard = getResources().getDimensionPixelSize(R.dimen.old_main_margin_standard);
		marginMini = getResources().getDimensionPixelSize(R.dimen.old_mini_margin);
		setOrientation(LinearLayout.VERTICAL); // будет vertical

        if (!placeholder) {
            buildMiniLayout();
            bindTexts();

        } else {

			atomicNumberView = new BoldRobotoTextView(context); atomicNumberView.setTextColor(textColor);
			atomicNumberView.setIncludeFontPadding(false); atomicNumberView.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				resources.getDimensionPixelSize(R.dimen.old_text_size_mini_atomic_number));
			atomicNumberView.setGravity(Gravity.CENTER_HORIZONTAL);

            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = marginStandard;
			addView(atomicNumberView, lp); // добавляем

            BoldRobotoTextView symbolToolTipLabel = new BoldRobotoTextView(context); symbolToolTipLabel.setTextColor(textColor);
            symbolToolTipLabel.setIncludeFontPadding(false); symbolToolTipLabel.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.old_text_size_mini_symbol_for_lan_act_tip));
            symbolToolTipLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

			// Height 0 with weight 1 lets the label take all the height left below the number.
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            lp.weight = 1;
            if (compact) lp.bottomMargin = marginStandard;
			addView(symbolToolTipLabel, lp);

            // Only types 6 and 7 get texts; a placeholder of any other type keeps both views
            // empty.
            switch (element.type) {
                case 6: // лантаноиды
                    atomicNumberView.setText(getResources().getString(R.string.elements_lanthanoids_atomic_numbers));
                    symbolToolTipLabel.setText(getResources().getString(R.string.elements_lanthanoids_tip));
                    break;
                case 7: // актиноиды
                    atomicNumberView.setText(getResources().getString(R.string.elements_actinoids_atomic_numbers));
                    symbolToolTipLabel.setText(getResources().getString(R.string.elements_actinoids_tip));
                    break;
                default:
                    break;
            }
		}
	}

    /**
     * Stacks a right-aligned atomic number, a symbol that takes the spare height and, outside
     * compact mode, the name and the weight; only normal cells become clickable.
     */
    private void buildMiniLayout() {
        setClickable(true);

        atomicNumberView = new BoldRobotoTextView(context); atomicNumberView.setTextColor(textColor);
        atomicNumberView.setIncludeFontPadding(false); atomicNumberView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.old_text_size_mini_atomic_number));

        LayoutParams lp;
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT;
        lp.rightMargin = marginStandard + marginMini;
        lp.topMargin = marginStandard;

        addView(atomicNumberView, lp); // добавляем

        symbolView = new BoldRobotoTextView(context); symbolView.setTextColor(textColor);
        symbolView.setIncludeFontPadding(false); symbolView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.old_text_size_mini_symbol));
        symbolView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1;
        if (compact) lp.bottomMargin = marginStandard;
        addView(symbolView, lp);

        // nameView and weightView stay null in compact mode, and bindTexts checks for that before
        // setting text.
        if (!compact) {
            nameView = new BoldRobotoTextView(context); nameView.setTextColor(textColor);
            nameView.setIncludeFontPadding(false); nameView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.old_text_size_mini_name));
            nameView.setGravity(Gravity.CENTER_HORIZONTAL);

            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(nameView, lp);
        }

        if (!compact) {
            weightView = new BoldRobotoTextView(context); weightView.setTextColor(textColor);
            weightView.setIncludeFontPadding(false); weightView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.old_text_size_mini_atomic_weight));
            weightView.setGravity(Gravity.CENTER_HORIZONTAL);

            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = marginStandard;
            addView(weightView, lp);
        }
    }

    /**
     * Builds resource names from the element number, e.g. number 8 gives element_8_symbol, and
     * passes the id from getIdentifier to each view that exists.
     */
    private void bindTexts() {

        String resName = "element_" + element.number + "_";

        if (atomicNumberView != null) atomicNumberView.setText(
                resources.getIdentifier(resName + "atomic_number", "string", context.getPackageName()));
        if (symbolView != null) symbolView.setText
                ((resources.getIdentifier(resName + "symbol", "string", context.getPackageName())));
        if (nameView != null) nameView.setText (
                (resources.getIdentifier(resName + "name", "string", context.getPackageName())));
        if (weightView != null) weightView.setText (
                (resources.getIdentifier(resName + "atomic_weight", "string", context.getPackageName())));
    }

	public Element getElement() {
		return element;
	}
	
	/**
	 * Activation is shown only by swapping the background from element.getBackgroundResource.
	 */
	@Override
	public void setActivated(boolean active) {
		// Replaces the background only; super is not called, so the view's own activated state is
		// left unchanged.
		setBackgroundResource(element.getBackgroundResource(active));
	}

	/**
	 * Assigned in init before the child views are built; buildMiniLayout and the placeholder
	 * branch read them.
	 */
	private int marginStandard;
	private int marginMini;
	private boolean compact;
}
