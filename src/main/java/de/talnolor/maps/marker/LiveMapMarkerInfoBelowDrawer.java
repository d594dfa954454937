package de.talnolor.maps.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.data.push.Stop;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.NearbyJourneyParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the label shown below a live map vehicle: its line number and, as realtime hint, its delay
 * at the next stop. Which of them show is given as flags ({@link #LINE_NUMBER} plus
 * {@link #REALTIME_HINT}); the label sits below the vehicle's icon and its direction arrow.
 */
public class LiveMapMarkerInfoBelowDrawer {
    public static final int LINE_NUMBER = 1;
    public static final int REALTIME_HINT = 2;

    private final MapMarker marker;
    private final int flags;
    private final Context context;
    private final float density;
    private List<String> drawnLines;
    private int bitmapHeight;

    private LiveMapMarkerInfoBelowDrawer(MapMarker marker, int flags, Context context) {
        this.marker = marker;
        this.flags = flags;
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The drawer for the marker with these flags: the previous one while they are unchanged, none
     * for no flags.
     */
    public static LiveMapMarkerInfoBelowDrawer getInstance(MapMarker marker, int flags, Context context, LiveMapMarkerInfoBelowDrawer previous) {
        if (flags == 0) {
            return null;
        }
        if (previous != null && previous.marker == marker && previous.flags == flags) {
            return previous;
        }
        return new LiveMapMarkerInfoBelowDrawer(marker, flags, context);
    }

    private List<String> lines() {
        List<String> lines = new ArrayList<>();
        NearbyJourneyParams params = marker.getJourneyParams();
        MatchingJourney journey = params != null ? params.getJourney() : null;
        if (journey == null) {
            return lines;
        }
        if ((flags & LINE_NUMBER) != 0 && journey.getLineNumber() != null && !journey.getLineNumber().isEmpty()) {
            lines.add(journey.getLineNumber());
        }
        Stop nextStop = journey.getNextStop();
        if ((flags & REALTIME_HINT) != 0 && nextStop != null) {
            // Times are hhmm values; without a realtime the difference is Integer.MIN_VALUE.
            int delay = AboDatabase.minutesDifference(nextStop.getArrivalRealTime(), nextStop.getArrivalTime());
            if (delay != Integer.MIN_VALUE) {
                lines.add(delay > 0 ? "+" + delay : String.valueOf(delay));
            }
        }
        return lines;
    }

    public boolean isEmpty() {
        return lines().isEmpty();
    }

    /**
     * The label as a bitmap; with force false, null while its text is the one drawn last.
     */
    public Bitmap generateBitmap(boolean force) {
        List<String> lines = lines();
        if (lines.isEmpty() || (!force && lines.equals(drawnLines))) {
            return null;
        }
        drawnLines = lines;
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        text.setTextSize(12 * density);
        text.setTextAlign(Paint.Align.CENTER);
        float padding = 3 * density;
        float lineHeight = text.getFontSpacing();
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, text.measureText(line));
        }
        int bitmapWidth = (int) Math.ceil(width + 2 * padding);
        bitmapHeight = (int) Math.ceil(lines.size() * lineHeight + 2 * padding);
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(0, 0, bitmapWidth, bitmapHeight), padding, padding, background);
        float baseline = padding - text.ascent();
        for (String line : lines) {
            canvas.drawText(line, bitmapWidth / 2f, baseline, text);
            baseline += lineHeight;
        }
        return bitmap;
    }

    /**
     * The vertical anchor of the label that puts it below the icon; the arrow drawn around the icon
     * points along the given angle (screen degrees plus 45) and pushes the label down when it
     * points down.
     */
    public float getAnchorYBelowMarker(float angle) {
        float iconSize = context.getResources().getDimensionPixelSize(de.talnolor.android.R.dimen.haf_map_marker_livemap_product_icon_size);
        double downward = Math.max(0, -Math.cos(Math.toRadians(angle - 45)));
        float offset = (float) (iconSize / 2f + downward * iconSize / 2f + 2 * density);
        int height = bitmapHeight > 0 ? bitmapHeight : (int) (16 * density);
        return -offset / height;
    }
}
