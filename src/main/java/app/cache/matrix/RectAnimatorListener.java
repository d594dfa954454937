/*
 * Copies each animated rectangle from a ValueAnimator into the matrix view's highlight rectangle
 * and schedules a redraw on the next animation frame.
 */
package app.cache.matrix;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import de.talnolor.ui.planner.matrix.MatrixView;

import java.util.concurrent.atomic.AtomicInteger;

import androidx.core.view.ViewCompat;

public class RectAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    public final MatrixView matrixView;

    public RectAnimatorListener(MatrixView matrixView)
    {
        this.matrixView = matrixView;
    }

    @Override public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        RectF rect = (RectF) valueAnimator.getAnimatedValue();

        // The edges are copied into the existing highlightRect rather than keeping the animator's
        // object, which RectEvaluator reuses on every frame.
        matrixView.highlightRect.top = rect.top;
        matrixView.highlightRect.left = rect.left;
        matrixView.highlightRect.right = rect.right;
        matrixView.highlightRect.bottom = rect.bottom;

        matrixView.postInvalidateOnAnimation();
    }
}
