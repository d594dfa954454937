package app.cache.matrix;

import android.animation.TypeEvaluator;
import android.graphics.RectF;

import de.talnolor.ui.planner.matrix.MatrixView;

/**
 * Interpolates between two RectF values for a ValueAnimator, one edge at a time.
 */
public class RectEvaluator implements TypeEvaluator
{
    /**
     * A single RectF is reused for every result, so each returned value is overwritten by the next
     * evaluate call and callers must copy it.
     */
    public RectF rect = new RectF();

    public RectEvaluator(MatrixView matrixView)
    {
    }

    @Override public Object evaluate(float fraction, Object startValue, Object endValue)
    {
        RectF start = (RectF) startValue;
        RectF end = (RectF) endValue;

        // interpolates each edge between the start and end rectangle
        float l = (end.left - start.left) * fraction + start.left;
        // For example, a start top of 10, an end top of 50 and a fraction of 0.5 give 40 * 0.5 +
        // 10 = 30.
        float t = (end.top - start.top) * fraction + start.top;
        float r = (end.right - start.right) * fraction + start.right;
        float b = (end.bottom - start.bottom) * fraction + start.bottom;
        rect.set(l, t, r, b);

        return rect;
    }
}
