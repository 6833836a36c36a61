/*
 * Robolectric tests of PeriodicTable's navigation. They cover the drawer's three rows and their
 * PRO badges, switching screens and titles from the drawer, and the menu of the open drawer that
 * picks the table layout and stores it as MODE_TABLE. Screens are told apart by the class of the
 * fragment in the container, and the drawer's state is read from the DrawerLayout.
 */
package galnolix.apps.periodictable.hd;

import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeriodicTableTest {

    /**
     * Asks the DrawerLayout whether the navigation_drawer fragment's view is open.
     */
    private static boolean drawerOpen(PeriodicTable activity) {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(activity.findViewById(R.id.navigation_drawer));
    }

    /**
     * A hidden view reads as "", so when title and badge are joined, a row whose PRO badge is
     * hidden gives just its title.
     */
    private static String row(ListView list, int position, int id) {
        View view = list.getChildAt(position).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((android.widget.TextView) view).getText().toString() : "";
    }

    @Test
    public void startShowsTheTableWithTheDrawerOpenUntilTheUserHasOpenedIt() {
        PeriodicTable activity = Ui.start();

        assertTrue(drawerOpen(activity));
        ListView list = Ui.drawerList(activity);
        assertEquals(3, list.getChildCount());
        // Row 0 has no PRO badge; rows 1 and 2 carry one, and this test marks no purchase.
        assertEquals("Periodic Table", row(list, 0, R.id.tvTitle) + row(list, 0, R.id.tvPro));
        assertEquals("Solubility chartPRO", row(list, 1, R.id.tvTitle) + row(list, 1, R.id.tvPro));
        assertEquals("Molar mass calculatorPRO", row(list, 2, R.id.tvTitle) + row(list, 2, R.id.tvPro));
        // With no MODE_TABLE stored, the default of 1 picks PeriodicTableFragment, not the classic
        // table.
        assertTrue(Ui.screen(activity) instanceof PeriodicTableFragment);
        assertEquals("Periodic Table", activity.getSupportActionBar().getTitle());

        // the user closes and opens it with the action bar's home button
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Ui.frames(activity);
        assertFalse(drawerOpen(activity));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Ui.frames(activity);
        assertTrue(drawerOpen(activity));

        // A second start, after the drawer was opened by hand above, is expected to begin with the
        // drawer closed.
        assertFalse(drawerOpen(Ui.start()));
    }

    @Test
    public void drawerRowsSwitchScreensAndTitle() {
        PeriodicTable activity = Ui.start();

        // A row tap both closes the drawer and replaces the screen, here at positions 1 and 2 and
        // then back at 0.
        Ui.tapDrawerRow(activity, 1);
        assertFalse(drawerOpen(activity));
        assertTrue(Ui.screen(activity) instanceof SolubilityTableFragment);
        assertEquals("Solubility chart", activity.getSupportActionBar().getTitle());

        Ui.tapDrawerRow(activity, 2);
        assertTrue(Ui.screen(activity) instanceof MassCalculatorFragment);
        assertEquals("Molar mass calculator", activity.getSupportActionBar().getTitle());

        Ui.tapDrawerRow(activity, 0);
        assertTrue(Ui.screen(activity) instanceof PeriodicTableFragment);
        assertEquals("Periodic Table", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void theMenuOfTheOpenDrawerChoosesTheTable() {
        PeriodicTable activity = Ui.start();
        Menu menu = Ui.optionsMenu(activity);
        assertEquals(3, menu.size());
        assertEquals("Classic table", menu.getItem(0).getTitle());

        // onOptionsItemSelected stores mode 0 and clicks drawer row 0, which closes the drawer and
        // shows the classic table.
        Ui.chooseTable(activity, R.id.action_table_classic);
        assertFalse(drawerOpen(activity));
        assertEquals(0, Ui.prefs().getInt("MODE_TABLE", -1));
        assertTrue(Ui.screen(activity) instanceof PeriodicTableClassicFragment);

        // chosen on another screen, the table is shown too
        Ui.tapDrawerRow(activity, 1);
        // Even from the solubility screen, choosing 4x shows the table, in mode 2, and sets its
        // title back.
        Ui.chooseTable(activity, R.id.action_table_4x);
        assertEquals(2, ((PeriodicTableFragment) Ui.screen(activity)).tableMode);
        assertEquals("Periodic Table", activity.getSupportActionBar().getTitle());

        // The 2x choice is mode 1, both in the fragment and in the stored preference.
        Ui.chooseTable(activity, R.id.action_table_2x);
        assertEquals(1, ((PeriodicTableFragment) Ui.screen(activity)).tableMode);
        assertEquals(1, Ui.prefs().getInt("MODE_TABLE", -1));

        // with the drawer closed, the action bar has no such menu
        assertEquals(0, Ui.optionsMenu(Ui.startKnownUser()).size());
    }
}
