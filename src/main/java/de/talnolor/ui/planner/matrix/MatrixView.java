package de.talnolor.ui.planner.matrix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The connection overview laid out as a matrix (the horizontal overview mode): the connection
 * groups side by side, the selected one marked by a highlight frame that moves to it (see
 * RectAnimatorListener), with marks at the edges where earlier and later connections can be loaded
 * and a veil while a search runs.
 */
public class MatrixView extends View {

    /** Told about taps on a matrix item. */
    public interface ItemClickListener {
    }

    /** Told about long taps on a matrix item. */
    public interface LongClickListener {
    }

    /** Told when another item becomes the selected one. */
    public interface SelectionListener {
    }

    /** The frame around the selected item; animated edge by edge. */
    public final RectF highlightRect = new RectF();
    public boolean loading;
    public boolean earlierVisible;
    public boolean laterVisible;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public MatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public void setVisibilityEarlier(boolean visible) {
        earlierVisible = visible;
        invalidate();
    }

    public void setVisibilityLater(boolean visible) {
        laterVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float edge = 4 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        if (earlierVisible) {
            canvas.drawRect(0, 0, edge, getHeight(), paint);
        }
        if (laterVisible) {
            canvas.drawRect(getWidth() - edge, 0, getWidth(), getHeight(), paint);
        }
        if (!highlightRect.isEmpty()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(highlightRect, paint);
        }
        if (loading) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x80FFFFFF);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
