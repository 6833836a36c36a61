package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls its one child both ways by dragging, within the child's bounds. Panes linked with
 * setListener follow each scroll along the axes that both panes move on: setScrollType(1) keeps a
 * pane to vertical scrolling, setScrollType(2) to horizontal, and the default, 0, moves both ways.
 */
public class TwoDScrollView extends FrameLayout {

    private final List<TwoDScrollView> linkedPanes = new ArrayList<TwoDScrollView>();
    private int scrollType = 0;
    private final int touchSlop;
    private float lastX;
    private float lastY;

    public TwoDScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(TwoDScrollView pane) {
        linkedPanes.add(pane);
    }

    public void setScrollType(int type) {
        scrollType = type;
    }

    private boolean movesHorizontally() {
        return scrollType != 1;
    }

    private boolean movesVertically() {
        return scrollType != 2;
    }

    /**
     * The child takes the size it wants both ways; what does not fit is scrolled to.
     */
    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(unspecified, unspecified);
    }

    @Override
    public void scrollTo(int x, int y) {
        moveTo(x, y);
        for (TwoDScrollView pane : linkedPanes) {
            pane.moveTo(movesHorizontally() ? getScrollX() : pane.getScrollX(),
                    movesVertically() ? getScrollY() : pane.getScrollY());
        }
    }

    /**
     * Moves this pane alone, along its own axes and within its child.
     */
    private void moveTo(int x, int y) {
        View child = getChildAt(0);
        int maxX = Math.max(0, child.getWidth() - getWidth());
        int maxY = Math.max(0, child.getHeight() - getHeight());
        super.scrollTo(movesHorizontally() ? Math.max(0, Math.min(x, maxX)) : getScrollX(),
                movesVertically() ? Math.max(0, Math.min(y, maxY)) : getScrollY());
    }

    /**
     * Takes the touch from the children once it has moved further than a tap does.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && (Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(Math.round(lastX - event.getX()), Math.round(lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
