package galnolix.apps.periodictable.hd;

import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeriodicTableTest {

    private static boolean drawerOpen(PeriodicTable activity) {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(activity.findViewById(R.id.navigation_drawer));
    }

    private static String row(ListView list, int position, int id) {
        View view = list.getChildAt(position).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((android.widget.TextView) view).getText().toString() : "";
    }

    /**
     * The options menu as the action bar asks for it.
     */
    private static Menu optionsMenu(PeriodicTable activity) {
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    @Test
    public void startShowsTheTableWithTheDrawerOpenUntilTheUserHasOpenedIt() {
        PeriodicTable activity = Ui.start();

        assertTrue(drawerOpen(activity));
        ListView list = Ui.drawerList(activity);
        assertEquals(3, list.getChildCount());
        assertEquals("Periodic Table", row(list, 0, R.id.tvTitle) + row(list, 0, R.id.tvPro));
        assertEquals("Solubility chartPRO", row(list, 1, R.id.tvTitle) + row(list, 1, R.id.tvPro));
        assertEquals("Molar mass calculatorPRO", row(list, 2, R.id.tvTitle) + row(list, 2, R.id.tvPro));
        assertTrue(Ui.screen(activity) instanceof PeriodicTableFragment);
        assertEquals("Periodic Table", activity.getSupportActionBar().getTitle());

        // the user closes and opens it with the action bar's home button
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Ui.frames(activity);
        assertFalse(drawerOpen(activity));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Ui.frames(activity);
        assertTrue(drawerOpen(activity));

        assertFalse(drawerOpen(Ui.start()));
    }

    @Test
    public void drawerRowsSwitchScreensAndTitle() {
        PeriodicTable activity = Ui.start();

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
        Menu menu = optionsMenu(activity);
        assertEquals(3, menu.size());

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_table_classic));
        Ui.idle();
        assertEquals(0, Ui.prefs().getInt("MODE_TABLE", -1));
        assertTrue(Ui.screen(activity) instanceof PeriodicTableClassicFragment);

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_table_4x));
        Ui.idle();
        assertEquals(2, ((PeriodicTableFragment) Ui.screen(activity)).tableMode);

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_table_2x));
        Ui.idle();
        assertEquals(1, ((PeriodicTableFragment) Ui.screen(activity)).tableMode);
        assertEquals(1, Ui.prefs().getInt("MODE_TABLE", -1));

        // with the drawer closed, the action bar has no such menu
        assertEquals(0, optionsMenu(Ui.startKnownUser()).size());
    }
}
