package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an atom: the element's symbol on its nucleus and the electron shells as rings round it,
 * each with its electrons, in the element's colour. After start() the electrons go round their
 * rings, the inner ones faster.
 */
public class AtomSystem extends View {

    private int[] shells = new int[0];
    private String symbol = "";
    private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime = -1;

    public AtomSystem(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorPaint.setStrokeWidth(3);
        blackPaint.setColor(Color.BLACK);
        blackPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param shells electrons per shell separated by single spaces, e.g. "2 8 1"
     */
    public void configure(String shells, String symbol, int color) {
        String[] counts = shells.split(" ");
        this.shells = new int[counts.length];
        for (int i = 0; i < counts.length; i++) {
            this.shells[i] = Integer.parseInt(counts[i]);
        }
        this.symbol = symbol;
        colorPaint.setColor(color);
        invalidate();
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float step = Math.min(cx, cy) / (shells.length + 1);
        float electron = Math.max(3, step / 6);

        colorPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, step * 0.7f, colorPaint);
        blackPaint.setTextSize(step * 0.7f);
        canvas.drawText(symbol, cx, cy - (blackPaint.descent() + blackPaint.ascent()) / 2, blackPaint);

        // One turn of the first shell takes four seconds; shell i takes i times as long.
        double angle = startTime < 0 ? 0 : (SystemClock.uptimeMillis() - startTime) * 2 * Math.PI / 4000;
        for (int i = 0; i < shells.length; i++) {
            float radius = step * (i + 1);
            colorPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, radius, colorPaint);
            colorPaint.setStyle(Paint.Style.FILL);
            for (int e = 0; e < shells[i]; e++) {
                double a = angle / (i + 1) + 2 * Math.PI * e / shells[i];
                canvas.drawCircle(cx + radius * (float) Math.cos(a), cy + radius * (float) Math.sin(a), electron, colorPaint);
            }
        }
        if (startTime >= 0) {
            invalidate();
        }
    }
}
