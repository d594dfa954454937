/*
 * A replacement span that draws the text it covers through a TextLayoutRenderer instead of the
 * normal text run, and can add a badge at the top-right corner of the drawn area. getSize sets the
 * renderer's text size from the paint, then reports line metrics and width. draw does not set the
 * text size, so it uses whatever size getSize last set, and measures again to fill bounds.
 */
package app.ui.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import app.ui.text.TextLayoutRenderer;

public class BadgedTextSpan extends ReplacementSpan {

    public final TextLayoutRenderer renderer;
    public final TextLayoutRenderer.Badge badge;

    /**
     * Reused on every draw call and overwritten each time, so it always holds the last drawn area.
     */
    public final RectF bounds = new RectF();

    /**
     * Builds a renderer from the given colors, corner radius and text; spans made this way never
     * draw a badge.
     */
    public BadgedTextSpan(Context context, int backgroundColor, int textColor, int cornerRadius, String badgeText, boolean textBold) {
        TextLayoutRenderer.Builder builder = new TextLayoutRenderer.Builder(context);
        builder.backgroundColor = backgroundColor;
        builder.textColor = textColor;
        builder.cornerRadius = cornerRadius;
        builder.text = badgeText;
        builder.bold = textBold;
        renderer = new TextLayoutRenderer(context, builder);
        badge = null;
    }

    public BadgedTextSpan(Context context, TextLayoutRenderer.Builder builder, TextLayoutRenderer.Badge badge) {
        renderer = new TextLayoutRenderer(context, builder);
        this.badge = badge;
    }

    @Override
    public void draw(Canvas canvas, CharSequence tex, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence text = tex.subSequence(start, end);
        float width = renderer.measureWidth(tex, start, end);
        // Width comes from the renderer rather than the paint, so the drawn box matches the width
        // getSize returned.
        bounds.set(x, top, width + x, bottom);
        renderer.drawText(canvas, text, bounds);
        if (badge != null) {
            renderer.drawBadge(canvas, badge, bounds.right, bounds.top);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence tex, int start, int end, Paint.FontMetricsInt metrics) {
        renderer.setTextSize(paint.getTextSize());
        if (metrics != null) {
            // Ascent is negated into the upward-negative metrics convention and descent is added
            // to it; with getAscent 20 and getDescent 30, top and ascent become -20 and bottom and
            // descent 10.
            metrics.top = Math.round(-renderer.getAscent());
            metrics.ascent = metrics.top;
            metrics.bottom = Math.round(renderer.getDescent() + metrics.top);
            metrics.descent = metrics.bottom;
        }
        return Math.round(renderer.measureWidth(tex, start, end));
    }
}
