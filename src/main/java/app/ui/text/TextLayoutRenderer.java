package app.ui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Draws a text in a box of its own (a product's signet in a line of text): the background in a
 * rounded rectangle, the text inside with padding around it, and optionally a badge at a corner.
 */
public class TextLayoutRenderer {

    /** What the box looks like. */
    public static class Builder {
        public int backgroundColor;
        public int textColor;
        public int cornerRadius;
        /** The text the box stands for (its description). */
        public String text;
        public boolean bold;
        public float padding;

        public Builder(Context context) {
            padding = 2 * context.getResources().getDisplayMetrics().density;
        }
    }

    /** A small round mark with a text, drawn over a corner of the box. */
    public static class Badge {
        public final String text;
        public final int color;

        public Badge(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    public final Builder builder;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextLayoutRenderer(Context context, Builder builder) {
        this.builder = builder;
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        backgroundPaint.setColor(builder.backgroundColor);
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    /** The height of the box above the text's baseline. */
    public float getAscent() {
        return -textPaint.getFontMetrics().ascent + builder.padding;
    }

    /** The height of the whole box: its bottom measured from its top. */
    public float getDescent() {
        return getAscent() + textPaint.getFontMetrics().descent + builder.padding;
    }

    /** The width of the box around text[start, end). */
    public float measureWidth(CharSequence text, int start, int end) {
        return textPaint.measureText(text, start, end) + 2 * builder.padding;
    }

    /** Draws the box filling bounds, and the text on the baseline getAscent below the box's top. */
    public void drawText(Canvas canvas, CharSequence text, RectF bounds) {
        float top = bounds.centerY() - getDescent() / 2;
        RectF box = new RectF(bounds.left, top, bounds.right, top + getDescent());
        canvas.drawRoundRect(box, builder.cornerRadius, builder.cornerRadius, backgroundPaint);
        canvas.drawText(text, 0, text.length(), bounds.left + builder.padding, top + getAscent(), textPaint);
    }

    /** Draws the badge centred on the point (x, y). */
    public void drawBadge(Canvas canvas, Badge badge, float x, float y) {
        TextPaint badgePaint = new TextPaint(textPaint);
        badgePaint.setTextSize(textPaint.getTextSize() * 0.6f);
        float radius = Math.max(badgePaint.measureText(badge.text), badgePaint.getTextSize()) / 2 + builder.padding;
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(badge.color);
        canvas.drawCircle(x, y, radius, circlePaint);
        badgePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(badge.text, x, y - (badgePaint.descent() + badgePaint.ascent()) / 2, badgePaint);
    }
}
