/*
 * Checks element selection on the table shown at start and on the classic table. It covers a cell
 * for each element from 1 to 118, the big panel's texts, the highlighted type legend and group and
 * period headers, the stored CURRENT_ELEMENT, and the intents that open ElementDetail. Each test
 * starts as a known user so the drawer stays closed over the table. Cells are found by their
 * Integer number tag, and headers by String tags such as "tvGroup8".
 */
package galnolix.apps.periodictable.hd;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TableTest {

    private static View table(PeriodicTable activity) {
        return activity.findViewById(R.id.rlMainTable);
    }

    private static ElementCell cell(PeriodicTable activity, int number) {
        // findViewWithTag compares with equals, so the autoboxed Integer finds the cell tagged
        // with that number and not one tagged with a String.
        return (ElementCell) table(activity).findViewWithTag(number);
    }

    private static void tapCell(PeriodicTable activity, int number) {
        cell(activity, number).performClick();
        // Runs posted work so the panel and headers are updated before the checks.
        Ui.idle();
    }

    private static boolean highlighted(PeriodicTable activity, String tag) {
        TextView header = (TextView) table(activity).findViewWithTag(tag);
        // A header counts as highlighted only when it has a background and a bold typeface
        // together.
        return header.getBackground() != null && header.getTypeface() == Typeface.DEFAULT_BOLD;
    }

    private static String panel(PeriodicTable activity) {
        return Ui.text(activity, R.id.tvBigAtomicNumber) + " " + Ui.text(activity, R.id.tvBigSymbol) + " "
                + Ui.text(activity, R.id.tvBigElementName) + " " + Ui.text(activity, R.id.tvBigElementAtomicWeight) + " "
                + Ui.text(activity, R.id.tvBigElementElectronsPerShell);
    }

    private static void assertOpensDetail(PeriodicTable activity, int number, int type) {
        // Takes the next started intent off Robolectric's queue, so each call consumes one; the
        // defaults 0 and -1 make a missing extra fail.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ElementDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals(number, intent.getIntExtra("number", 0));
        assertEquals(type, intent.getIntExtra("type", -1));
    }

    /**
     * Every element has its cell, tagged with its number and showing its number and symbol.
     */
    private static void assertAllCells(PeriodicTable activity) {
        for (int number = 1; number <= 118; number++) {
            ElementCell cell = cell(activity, number);
            assertEquals(number, cell.getElement().number);
            // The expected symbol comes from the string resource named element_N_symbol, so for
            // iron "26" plus "Fe" must read "26Fe".
            String symbol = activity.getString(activity.getResources().getIdentifier("element_" + number + "_symbol", "string", activity.getPackageName()));
            assertEquals(number + symbol, ((TextView) cell.getChildAt(0)).getText() + "" + ((TextView) cell.getChildAt(1)).getText());
        }
    }

    /**
     * Two taps move the selection from sodium to iron; a second tap on iron opens its details.
     */
    private static void assertSelectionMoves(PeriodicTable activity) {
        tapCell(activity, 11);
        assertEquals("11 Na Sodium 22.990 2-8-1", panel(activity));
        assertNotNull(activity.findViewById(R.id.llTypeAlkaliMetals).getBackground());
        // The selected cell gets a GradientDrawable background and goes back to a ColorDrawable
        // once another cell is chosen.
        assertTrue(cell(activity, 11).getBackground() instanceof GradientDrawable);
        assertEquals(11, Ui.prefs().getInt("CURRENT_ELEMENT", 0));

        tapCell(activity, 26);
        assertEquals("26 Fe Iron 55.845 2-8-14-2", panel(activity));
        assertNull(activity.findViewById(R.id.llTypeAlkaliMetals).getBackground());
        assertTrue(cell(activity, 11).getBackground() instanceof ColorDrawable);
        assertNotNull(activity.findViewById(R.id.llTypeTransitionMetals).getBackground());
        // Sodium's group 1 and period 3 headers lose their highlight, while iron's group 8 and
        // period 4 headers gain it.
        assertEquals(false, highlighted(activity, "tvGroup1") || highlighted(activity, "tvPeriod3"));
        assertEquals(true, highlighted(activity, "tvGroup8") && highlighted(activity, "tvPeriod4"));
        assertEquals(26, Ui.prefs().getInt("CURRENT_ELEMENT", 0));
        // The first tap on an unselected cell only selects it, so no detail intent is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());

        tapCell(activity, 26);
        // A tap on the already selected cell opens its details with type 5, the same value the
        // long click and the big panel carry later.
        assertOpensDetail(activity, 26, 5);
    }

    @Test
    public void table2xSelectsAndOpensDetails() {
        PeriodicTable activity = Ui.startKnownUser();
        // element 1 is selected at start
        assertEquals("1 H Hydrogen 1.008 1", panel(activity));
        assertAllCells(activity);
        assertSelectionMoves(activity);
        // Group, period and block of iron.
        assertEquals("8, 4, d", Ui.text(activity, R.id.tvGroupPeriodBlock));

        cell(activity, 26).performLongClick();
        assertOpensDetail(activity, 26, 5);
        Ui.tap(activity, R.id.llBigElement);
        assertOpensDetail(activity, 26, 5);
    }

    @Test
    public void classicTableSelectsAndOpensDetails() {
        PeriodicTable activity = Ui.startKnownUser();
        Ui.chooseTable(activity, R.id.action_table_classic);
        assertSame(PeriodicTableClassicFragment.class, Ui.screen(activity).getClass());
        assertAllCells(activity);
        assertSelectionMoves(activity);
    }

    @Test
    public void aResumedTableSelectsTheStoredElement() {
        // The first activity stores CURRENT_ELEMENT 26 in PREFS_PT, and the second start reads it
        // back and selects iron.
        tapCell(Ui.startKnownUser(), 26);
        PeriodicTable activity = Ui.startKnownUser();
        assertEquals("26 Fe Iron 55.845 2-8-14-2", panel(activity));
        assertEquals(true, highlighted(activity, "tvGroup8"));
    }

    @Test
    public void anFBlockElementHasNoGroupHeader() {
        PeriodicTable activity = Ui.startKnownUser();
        tapCell(activity, 57);
        assertEquals("57 La Lanthanum 138.91 2-8-18-18-9-2", panel(activity));
        // the previous selection, hydrogen, loses its group 1 header and no other header is taken
        for (int group = 1; group <= 18; group++) {
            assertEquals(false, highlighted(activity, "tvGroup" + group));
        }
        assertEquals(true, highlighted(activity, "tvPeriod6"));
        assertNotNull(activity.findViewById(R.id.llTypeLanthanoids).getBackground());
    }
}
