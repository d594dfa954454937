/*
 * An image span that draws its drawable vertically centred in the line, at its intrinsic size or,
 * when fixedSize is positive, scaled into a fixedSize square. The drawable is held weakly and
 * fetched again from getDrawable only after the reference has been cleared. getSize copies the
 * paint's font metrics, so the span leaves the line height as the text would have it.
 */
package app.ui.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class DrawableImageSpan extends ImageSpan {

    public WeakReference<Drawable> drawableRef;
    /**
     * Zero or below means the drawable's intrinsic size is used for both drawing and width.
     */
    public int fixedSize = -1;

    public DrawableImageSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }

    // Keeps the drawable weakly referenced so it is not fetched again on every call
    public final Drawable getCachedDrawable() {
        Drawable drawable = null;
        if (drawableRef != null) {
            drawable = drawableRef.get();
        }
        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<>(drawable);
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        // save and restore keep the translation below from affecting later drawing on the same
        // canvas.
        canvas.save();

        // Centre of the line minus half the drawn height; top 0, bottom 40 and fixedSize 24 give
        // 20 - 12 = 8.
        int transY = (bottom - top) / 2 + top - ((fixedSize <= 0) ? b.getIntrinsicHeight() : fixedSize) / 2;

        if (fixedSize > 0)
            b.setBounds(0, 0, fixedSize, fixedSize);
        else
            b.setBounds(0, 0, b.getIntrinsicWidth(), b.getIntrinsicHeight());

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        if (fixedSize > 0)
            return fixedSize;
        else {
            Drawable d = getCachedDrawable();
            Rect rect = d.getBounds();
            // The width is the right edge of the drawable's current bounds, which draw sets to its
            // intrinsic width when fixedSize is not positive.
            return rect.right;
        }
    }
}
