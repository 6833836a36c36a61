/*
 * Robolectric tests of PeriodicTable's molar mass calculator. Most tests mark the "extrabundle"
 * SKU owned in InAppBillingService, open drawer row 2, type formulas and then check the total and
 * the three columns of rows built for each element. The store is set before the activity starts,
 * because BillingHelper queries purchases once setup finishes, and resetStore calls
 * InAppBillingService.reset after each test. One test recreates the activity to check that the
 * result is kept, and the last one runs without the purchase to check the overlay.
 */
package galnolix.apps.periodictable.hd;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MassCalculatorTest {

    @After
    public void resetStore() {
        InAppBillingService.reset();
    }

    /**
     * The calculator of a user who owns the extra bundle.
     */
    private static PeriodicTable calculator() {
        // The SKU is marked owned before the activity starts. The rlExtraBundle assertion then
        // checks that the calculator opened unlocked rather than under the PRO overlay.
        InAppBillingService.markOwned("extrabundle");
        PeriodicTable activity = Ui.startKnownUser();
        Ui.tapDrawerRow(activity, 2);
        assertEquals(View.GONE, Ui.visibility(activity, R.id.rlExtraBundle));
        return activity;
    }

    /**
     * Each call replaces the formula text, taps Calculate and returns the total line.
     */
    private static String calculate(PeriodicTable activity, String formula) {
        ((EditText) activity.findViewById(R.id.etFormula)).setText(formula);
        Ui.tap(activity, R.id.btnCalculate);
        return Ui.text(activity, R.id.tvMolarMassTotal);
    }

    /**
     * Joins the row texts of one column with "; ", so every row must be a TextView. The llAtom,
     * llAtomMolarMass and llSubtotal columns hold one row per element.
     */
    private static String column(PeriodicTable activity, int id) {
        ViewGroup column = (ViewGroup) activity.findViewById(id);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < column.getChildCount(); i++) {
            rows.append(((TextView) column.getChildAt(i)).getText()).append("; ");
        }
        return rows.toString();
    }

    @Test
    public void calculateShowsARowAnElementAndTheTotal() {
        PeriodicTable activity = calculator();
        // For H2O, 2 × 1.008 = 2.016, plus 15.999, gives 18.015. The percentages are 2.016 /
        // 18.015 = 11.19 % and 15.999 / 18.015 = 88.81 %.
        assertEquals("H2O = 18.015 g/mol", calculate(activity, "H2O"));
        assertEquals(View.VISIBLE, Ui.visibility(activity, R.id.llCalculation));
        assertEquals("Hydrogen (H); Oxygen (O); ", column(activity, R.id.llAtom));
        assertEquals("1.008; 15.999; ", column(activity, R.id.llAtomMolarMass));
        assertEquals("×2 = 2.016\n(11.19 %); ×1 = 15.999\n(88.81 %); ", column(activity, R.id.llSubtotal));

        // Ca(OH)2 = 40.078 + 2 × (15.999 + 1.008) = 74.092. Rows follow the order in which each
        // element first appears: Ca, O, H.
        assertEquals("Ca(OH)2 = 74.092 g/mol", calculate(activity, "Ca(OH)2"));
        assertEquals("Calcium (Ca); Oxygen (O); Hydrogen (H); ", column(activity, R.id.llAtom));
    }

    @Test
    public void theParserMultipliesAddsAndPrefersTwoLetterSymbols() {
        PeriodicTable activity = calculator();
        // K4[Fe(CN)6] = 4 × 39.098 + 55.845 + 6 × (12.011 + 14.007) = 368.345, so square brackets
        // group just as parentheses do.
        assertTrue(calculate(activity, "K4[Fe(CN)6]").endsWith(" = 368.345 g/mol"));
        // After the dot, 5H2O counts as five waters: 63.546 + 32.06 + 4 × 15.999 + 5 × 18.015 =
        // 249.677.
        assertTrue(calculate(activity, "CuSO4.5H2O").endsWith(" = 249.677 g/mol"));
        assertTrue(calculate(activity, "CH3COOH").endsWith(" = 60.052 g/mol"));
        // CH3COOH gives three rows, not six, so repeated symbols add up into one row per element.
        assertEquals("Carbon (C); Hydrogen (H); Oxygen (O); ", column(activity, R.id.llAtom));
        assertTrue(calculate(activity, "NaCl").endsWith(" = 58.44 g/mol"));
        // Co, with a lower-case letter, is cobalt at 58.933, while CO is carbon plus oxygen:
        // 12.011 + 15.999 = 28.01.
        assertTrue(calculate(activity, "Co").endsWith(" = 58.933 g/mol"));
        assertTrue(calculate(activity, "CO").endsWith(" = 28.01 g/mol"));
        // Eleven one- and two-letter symbols written back to back, each giving its own row.
        assertTrue(calculate(activity, "HLiBeBCNOFNaMgAl").endsWith(" = 163.0622 g/mol"));
        assertEquals(11, ((ViewGroup) activity.findViewById(R.id.llAtom)).getChildCount());
    }

    @Test
    public void anEmptyOrUnreadableFormulaShowsNoResult() {
        PeriodicTable activity = calculator();
        calculate(activity, "H2O");

        // Blank input only shows a toast, and the H2O result calculated above stays visible.
        calculate(activity, "  ");
        assertEquals("Enter a formula", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, Ui.visibility(activity, R.id.llCalculation));

        // A formula with an unknown symbol shows a different toast and hides the calculation.
        calculate(activity, "H2Xy");
        assertEquals("This formula cannot be read", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, Ui.visibility(activity, R.id.llCalculation));
    }

    @Test
    public void theFormulaSurvivesRecreation() {
        // This test builds the activity itself rather than through calculator(), because recreate
        // needs the controller.
        InAppBillingService.markOwned("extrabundle");
        ActivityController<PeriodicTable> controller = Robolectric.buildActivity(PeriodicTable.class).setup();
        Ui.idle();
        Ui.tapDrawerRow(controller.get(), 2);
        calculate(controller.get(), "NaCl");
        // While the activity is recreated, onNavigationDrawerItemSelected returns without
        // replacing the screen. The calculator that the fragment manager brings back is therefore
        // expected to keep NaCl's result and its title.
        PeriodicTable activity = controller.recreate().get();
        Ui.idle();
        assertEquals("NaCl = 58.44 g/mol", Ui.text(activity, R.id.tvMolarMassTotal));
        assertEquals("Molar mass calculator", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void unpaidTheOverlayCoversTheSampleFormula() {
        // Without the purchase the overlay covers the calculator, and the screen's sample formula
        // is still calculated under it.
        PeriodicTable activity = Ui.startKnownUser();
        Ui.tapDrawerRow(activity, 2);
        assertEquals(View.VISIBLE, Ui.visibility(activity, R.id.rlExtraBundle));
        assertEquals("NH2CH(C4H5N2)COOH = 155.157 g/mol", Ui.text(activity, R.id.tvMolarMassTotal));
    }
}
