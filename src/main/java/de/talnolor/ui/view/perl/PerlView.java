package de.talnolor.ui.view.perl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.data.TalnolorDataTypes;

/**
 * One bead of the line drawn beside a journey's stops: a line coming from above, one going on
 * below, and a marker between them, each in its own colour and style.
 */
public class PerlView extends View {

    public enum MarkerStyle {
        /** The lines run through. */
        NONE,
        /** A filled circle on the lines. */
        BIG,
        /** The lines stop short of the middle. */
        GAP
    }

    public int upperLineColor = Color.GRAY;
    public int lowerLineColor = Color.GRAY;
    public int markerColor = Color.GRAY;
    public TalnolorDataTypes.LineStyle upperLineStyle = TalnolorDataTypes.LineStyle.SOLID;
    public TalnolorDataTypes.LineStyle lowerLineStyle = TalnolorDataTypes.LineStyle.SOLID;
    public MarkerStyle markerStyle = MarkerStyle.NONE;
    /**
     * The journey's progress (PerlProgressManager's scale: the stops' timetable positions): the
     * progress at this view's marker (-1: the view has no stop of its own), at its upper edge and
     * at its lower edge, and the current one (-1: none). The part of the lines already travelled
     * is drawn in progressColor.
     */
    public int fixedProgress = -1;
    public int upperBound;
    public int lowerBound;
    public int progress = -1;
    public int progressColor = Color.DKGRAY;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public PerlView(Context context) {
        this(context, null, 0);
    }

    public PerlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCenterProgress(int progress) {
        fixedProgress = progress;
        invalidate();
    }

    public void setMinProgress(int progress) {
        upperBound = progress;
        invalidate();
    }

    public void setMaxProgress(int progress) {
        lowerBound = progress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** The height down to which the lines are travelled, from the progress between the edges. */
    public final float getProgressHeight() {
        if (progress < 0 || progress <= upperBound) {
            return 0;
        }
        if (progress >= lowerBound) {
            return getHeight();
        }
        return getHeight() * (progress - upperBound) / (float) (lowerBound - upperBound);
    }

    /** The colour of both lines and the marker. */
    public void setColor(int color) {
        upperLineColor = color;
        lowerLineColor = color;
        markerColor = color;
        invalidate();
    }

    /** The style of both lines. */
    public void setLineStyle(TalnolorDataTypes.LineStyle style) {
        upperLineStyle = style;
        lowerLineStyle = style;
        invalidate();
    }

    public void setUpperLineColor(int color) {
        upperLineColor = color;
        invalidate();
    }

    public void setLowerLineColor(int color) {
        lowerLineColor = color;
        invalidate();
    }

    public void setMarkerColor(int color) {
        markerColor = color;
        invalidate();
    }

    public void setUpperLineStyle(TalnolorDataTypes.LineStyle style) {
        upperLineStyle = style;
        invalidate();
    }

    public void setLowerLineStyle(TalnolorDataTypes.LineStyle style) {
        lowerLineStyle = style;
        invalidate();
    }

    public void setMarkerStyle(MarkerStyle style) {
        markerStyle = style;
        invalidate();
    }

    public int getUpperLineColor() {
        return upperLineColor;
    }

    public int getLowerLineColor() {
        return lowerLineColor;
    }

    public int getMarkerColor() {
        return markerColor;
    }

    public TalnolorDataTypes.LineStyle getUpperLineStyle() {
        return upperLineStyle;
    }

    public TalnolorDataTypes.LineStyle getLowerLineStyle() {
        return lowerLineStyle;
    }

    public MarkerStyle getMarkerStyle() {
        return markerStyle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(24 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float middle = getHeight() / 2f;
        float radius = 6 * density;
        float gap = markerStyle == MarkerStyle.GAP ? radius : 0;
        drawLine(canvas, x, 0, middle - gap, upperLineColor, upperLineStyle);
        drawLine(canvas, x, middle + gap, getHeight(), lowerLineColor, lowerLineStyle);
        float travelled = getProgressHeight();
        drawLine(canvas, x, 0, Math.min(travelled, middle - gap), progressColor, upperLineStyle);
        drawLine(canvas, x, middle + gap, travelled, progressColor, lowerLineStyle);
        if (markerStyle == MarkerStyle.BIG) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(markerColor);
            canvas.drawCircle(x, middle, radius, paint);
        }
    }

    public final void drawLine(Canvas canvas, float x, float from, float to, int color,
            TalnolorDataTypes.LineStyle style) {
        if (style == null || style == TalnolorDataTypes.LineStyle.NONE || to <= from) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setPathEffect(style == TalnolorDataTypes.LineStyle.DOTTED
                ? new DashPathEffect(new float[] {density, 5 * density}, 0) : null);
        canvas.drawLine(x, from, x, to, paint);
    }
}
