/*
 * Checks the solubility chart opened from drawer row 1: the sizes of its cation row, anion column
 * and grid, a few cell texts with their colours, and how its panes stay in step. The content pane
 * scrolls both ways, the anion column only down and the cation row only across. A drag on any pane
 * moves the content along that pane's axis, and the other header follows.
 */
package galnolix.apps.periodictable.hd;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SolubilityTableTest {

    private static PeriodicTable chart() {
        PeriodicTable activity = Ui.startKnownUser();
        Ui.tapDrawerRow(activity, 1);
        return activity;
    }

    /**
     * Takes the child at column of the row view with the given id and returns its text and
     * background colour in hex; the cast expects a ColorDrawable background.
     */
    private static String cell(PeriodicTable activity, int row, int column) {
        TextView cell = (TextView) ((ViewGroup) activity.findViewById(row)).getChildAt(column);
        return cell.getText() + " " + Integer.toHexString(((ColorDrawable) cell.getBackground()).getColor());
    }

    /**
     * Gives the resource colour in the same hex form as cell, so the two strings compare whole
     * ARGB values.
     */
    private static String color(PeriodicTable activity, int color) {
        return Integer.toHexString(activity.getResources().getColor(color));
    }

    private static TwoDScrollView pane(PeriodicTable activity, int id) {
        return (TwoDScrollView) activity.findViewById(id);
    }

    private static void drag(TwoDScrollView pane, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        // Down at (300, 300), a move by (dx, dy) 50 ms later, and up 100 ms later; the content
        // follows the finger, so a dx of -100 scrolls it 100 to the right.
        pane.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 300, 0));
        pane.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 300 + dx, 300 + dy, 0));
        pane.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
    }

    @Test
    public void theChartShowsEveryAnionAndCation() {
        PeriodicTable activity = chart();
        // 27 cation headers across, 23 anion headers and names down, and 23 rows of 27 cells each.
        assertEquals(27, ((ViewGroup) activity.findViewById(R.id.kations)).getChildCount());
        assertEquals(23, ((ViewGroup) activity.findViewById(R.id.anions)).getChildCount());
        assertEquals(23, ((ViewGroup) activity.findViewById(R.id.anions_name)).getChildCount());
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.ll_content);
        assertEquals(23, rows.getChildCount());
        for (int i = 0; i < 23; i++) {
            assertEquals(27, ((ViewGroup) rows.getChildAt(i)).getChildCount());
        }
        assertEquals("Ag+", ((TextView) ((ViewGroup) activity.findViewById(R.id.kations)).getChildAt(25)).getText().toString());
        assertEquals("I " + color(activity, R.color.no_soluble), cell(activity, R.id.chlorides, 25));
        assertEquals("S " + color(activity, R.color.soluble), cell(activity, R.id.nitrates, 2));
        assertEquals("SS " + color(activity, R.color.low_soluble), cell(activity, R.id.sulfates, 8));
        assertEquals("   Chloride", ((TextView) ((ViewGroup) activity.findViewById(R.id.anions_name)).getChildAt(2)).getText().toString());
    }

    @Test
    public void theContentMovesTheAnionColumnDownAndTheCationRowAcross() {
        PeriodicTable activity = chart();
        TwoDScrollView content = pane(activity, R.id.scroll_content);
        drag(content, -100, -200);
        assertEquals(100, content.getScrollX());
        assertEquals(200, content.getScrollY());
        // The anion column takes only the vertical 200, and the cation row only the horizontal
        // 100.
        assertEquals(0, pane(activity, R.id.scroll_anions).getScrollX());
        assertEquals(200, pane(activity, R.id.scroll_anions).getScrollY());
        assertEquals(100, pane(activity, R.id.scroll_kat).getScrollX());
        assertEquals(0, pane(activity, R.id.scroll_kat).getScrollY());

        // within the content's bounds
        content.scrollTo(100000, -5);
        // An x of 100000 ends at the child's width minus the pane's width, and a y of -5 ends at
        // 0.
        assertEquals(content.getChildAt(0).getWidth() - content.getWidth(), content.getScrollX());
        assertEquals(0, content.getScrollY());
    }

    @Test
    public void theAnionsAndCationsMoveTheContentAlongTheirOwnAxis() {
        PeriodicTable activity = chart();
        TwoDScrollView content = pane(activity, R.id.scroll_content);
        // Starting from (100, 200) shows that header drags add to the existing offset.
        content.scrollTo(100, 200);

        drag(pane(activity, R.id.scroll_anions), -70, -50);
        // The horizontal -70 is ignored, while the vertical -50 scrolls both the anion column and
        // the content to 200 + 50 = 250; the content's x and the cation row stay at 100.
        assertEquals(0, pane(activity, R.id.scroll_anions).getScrollX());
        assertEquals(250, pane(activity, R.id.scroll_anions).getScrollY());
        assertEquals(100, content.getScrollX());
        assertEquals(250, content.getScrollY());
        assertEquals(100, pane(activity, R.id.scroll_kat).getScrollX());

        drag(pane(activity, R.id.scroll_kat), -30, -70);
        // The cation drag moves x from 100 to 130 and ignores its vertical -70, so y stays at 250
        // on both panes.
        assertEquals(130, content.getScrollX());
        assertEquals(250, content.getScrollY());
        assertEquals(0, pane(activity, R.id.scroll_kat).getScrollY());
        assertEquals(250, pane(activity, R.id.scroll_anions).getScrollY());
    }
}
