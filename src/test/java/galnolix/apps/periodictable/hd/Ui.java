package galnolix.apps.periodictable.hd;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a user would, on Robolectric's main looper.
 */
final class Ui {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PeriodicTable start() {
        PeriodicTable activity = Robolectric.buildActivity(PeriodicTable.class).setup().get();
        idle();
        return activity;
    }

    /**
     * A user who has opened the drawer before: it no longer opens by itself.
     */
    static PeriodicTable startKnownUser() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("navigation_drawer_learned", true).commit();
        return start();
    }

    /**
     * Draws the screen for a second of frames, as the display does, so that slides finish.
     */
    static void frames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static ListView drawerList(PeriodicTable activity) {
        return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
    }

    /**
     * Opens the drawer with the action bar's home button where it is closed.
     */
    static void openDrawer(PeriodicTable activity) {
        if (!((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START)) {
            shadowOf(activity).clickMenuItem(android.R.id.home);
            frames(activity);
        }
    }

    /**
     * The options menu, as the action bar asks for it.
     */
    static Menu optionsMenu(PeriodicTable activity) {
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    /**
     * Chooses a table in the menu of the open drawer.
     */
    static void chooseTable(PeriodicTable activity, int itemId) {
        openDrawer(activity);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu(activity).findItem(itemId));
        frames(activity);
    }

    static void tapDrawerRow(PeriodicTable activity, int position) {
        openDrawer(activity);
        ListView list = drawerList(activity);
        list.performItemClick(list.getChildAt(position), position, position);
        frames(activity);
    }

    static Fragment screen(PeriodicTable activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_PT", Activity.MODE_PRIVATE);
    }
}
