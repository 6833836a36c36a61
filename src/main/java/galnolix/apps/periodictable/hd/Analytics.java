package galnolix.apps.periodictable.hd;

import android.util.Log;

/**
 * Usage events. There is no analytics service here, so a sent event is written to the log
 * (tag "Analytics").
 */
public class Analytics {

    public static String createEvent(String category, String action, String label) {
        return category + "/" + action + (label == null ? "" : "/" + label);
    }

    public static void send(String event) {
        Log.i("Analytics", event);
    }
}
