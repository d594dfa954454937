/*
 * Base for map layers that draw a route as lines and markers. Loading runs onPreLoad first, which
 * sets up the route colour and the paints used for markers. loadData then asks subclasses for the
 * lines and the sections, and onPostLoad hands the sections to a DataLoadingTask through the
 * listener. The helpers turn route overviews or section stops into MapLines and draw start and
 * stopover marker bitmaps. The marker methods need the paints from onPreLoad.
 */
package app.map.overlay2;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.data.push.DataLoader;
import app.data.push.Leg;
import app.data.push.Leg2;
import app.data.push.PathStyleUtils;
import app.data.push.RouteOverview;
import app.data.push.Section;
import app.data.push.Style;
import b.a.u.delegate.DefaultLineStyle;
import b.a.u.delegate.IconStyle;
import app.display.ProductIcon;
import app.display.ProductLine;
import app.map.MapDataListener;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.LineStyle;
import de.talnolor.mapcore.R;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.ShapeStyle;
import de.talnolor.maps.data.MapData;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GraphicUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class RouteLayer extends MapData {
    /**
     * Set by loadData from buildSections; showLoadingNotice only schedules work when this holds at
     * least one entry.
     */
    public Vector<DataLoader> sections;
    public Paint fillPaint;
    public Paint outlinePaint;
    public Paint bitmapPaint;
    /**
     * Stroke width of outlinePaint, also used to shrink the stopover circle.
     */
    public float outlineWidth;
    public int routeColor;

    public RouteLayer(Context context, MapDataListener mapDataListener) {
        super(context, mapDataListener);
    }

    @Override // de.talnolor.maps.data.MapData
    public void onPostLoad() {
        showLoadingNotice();
    }

    @Override // de.talnolor.maps.data.MapData
    public void onPreLoad() {
        this.routeColor = this.context.getColor(R.color.haf_map_route_background);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the fill is white (-1).
        Paint paint = new Paint(1);
        this.fillPaint = paint;
        paint.setColor(-1);
        this.fillPaint.setStyle(Paint.Style.FILL);
        Paint paint2 = new Paint(1);
        this.outlinePaint = paint2;
        float dimension = this.context.getResources().getDimension(R.dimen.haf_map_marker_stopover_outline);
        this.outlineWidth = dimension;
        paint2.setStrokeWidth(dimension);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.bitmapPaint = new Paint(1);
    }

    public abstract Vector<DataLoader> buildSections();

    public abstract Vector<MapLine> buildLines();

    @Override // de.talnolor.maps.data.MapData
    public void loadData() {
        this.mapShapes = buildLines();
        this.sections = buildSections();
    }

    /**
     * Adds one MapLine per merged run. With highlight set the line is a highlight: background 0 and the
     * style colour at half alpha. A run with a null style ends the loop, so no runs after it are
     * added.
     */
    public final void addPathLines(List<RouteOverview> list, Vector<MapLine> vector, boolean highlight) {
        for (RouteOverview routeOverview : mergeSegments(list)) {
            Style style = routeOverview.style;
            if (style == null) {
                return;
            }
            int colorBg = highlight ? 0 : style.getBackgroundColor();
            int colorFg = style.getForegroundColor();
            if (highlight) {
                Color.alpha(colorFg);
                // Half alpha: round(50 * 255 / 100) = round(127.5) = 128, with the foreground's
                // red, green and blue kept.
                colorFg = Color.argb(Math.min(Math.round(50 * 255.0f / 100.0f), 255), Color.red(colorFg), Color.green(colorFg), Color.blue(colorFg));
            }
            MapLine mapLine = new MapLine(routeOverview.points, colorBg, colorFg);
            mapLine.setHighlight(highlight);
            mapLine.setStyle(style.getLineStyle() == TalnolorDataTypes.LineStyle.DOTTED ? ShapeStyle.DOTTED_STROKED : ShapeStyle.SOLID_STROKED);
            mapLine.setZIndex(style.getZIndex());
            vector.add(mapLine);
        }
    }

    // Joins consecutive segments that connect to each other and share the same style.
    public final List<RouteOverview> mergeSegments(List<RouteOverview> list) {
        ArrayList runs = new ArrayList();
        GeoPoint lastPoint = null;
        Style runStyle = null;
        Vector run = null;
        // Each segment must have at least one point. Example: A runs p1 to p2, B p2 to p3 and C p4
        // to p5, all with style s. B starts where A ended and has the same style, so it joins A to
        // give [p1, p2, p2, p3], with the shared point twice. C starts elsewhere, so that run is
        // closed, and C, being last, becomes its own run. An empty list gives an empty result.
        for (int i = 0; i < list.size(); i++) {
            RouteOverview routeOverview = list.get(i);
            List<GeoPoint> points = routeOverview.points;
            Style segmentStyle = routeOverview.style;
            // lastPoint starts null, so the first segment always opens a new run.
            if (!points.get(0).equals(lastPoint)) {
                if (run != null) {
                    runs.add(new RouteOverview(run, runStyle));
                }
                run = new Vector();
            } else if (!PathStyleUtils.areEqual(segmentStyle, runStyle)) {
                if (run != null) {
                    runs.add(new RouteOverview(run, runStyle));
                }
                run = new Vector();
            }
            run.addAll(points);
            lastPoint = points.get(points.size() - 1);
            if (i == list.size() - 1) {
                // The last run takes the last segment's style, which equals runStyle when that
                // segment was joined.
                runs.add(new RouteOverview(run, segmentStyle));
            }
            runStyle = segmentStyle;
        }
        return runs;
    }

    /**
     * Gives each route overview that has no style a DefaultLineStyle built from the product icon
     * and the given line style; overviews that already have a style are left alone. The background
     * colour falls back to the foreground colour when the icon colour is -1. The start icon's
     * resource is set only when the icon is not hidden.
     */
    public final void fillLegDetails(ProductIcon productIcon, TalnolorDataTypes.LineStyle talnolorDataTypes$LineStyle, List<RouteOverview> list) {
        for (int i = 0; i < list.size(); i++) {
            RouteOverview routeOverview = list.get(i);
            if (routeOverview.style == null) {
                DefaultLineStyle defaultLineStyle = new DefaultLineStyle();
                defaultLineStyle.lineStyle = talnolorDataTypes$LineStyle;
                defaultLineStyle.color = productIcon.getForegroundColor();
                defaultLineStyle.backgroundColor = productIcon.getColor() == -1 ? productIcon.getForegroundColor() : productIcon.getColor();
                defaultLineStyle.borderColor = productIcon.getIconResId();
                IconStyle iconStyle = new IconStyle(productIcon.iconSource);
                iconStyle.foregroundColor = productIcon.getForegroundColor();
                iconStyle.backgroundColor = productIcon.getColor();
                iconStyle.borderColor = productIcon.getIconResId();
                if (!productIcon.hidden) {
                    iconStyle.resource = productIcon.productKey;
                }
                defaultLineStyle.startIcon = iconStyle;
                routeOverview.style = new DefaultLineStyle(defaultLineStyle);
            }
        }
    }

    public void addSectionLines(Section section, Vector<MapLine> vector) {
        // Styles are filled in first because addPathLines stops at the first run without a style;
        // this way every run is drawn.
        ProductLine productLine = new ProductLine(this.context, section, section.getDetailStyle());
        fillLegDetails(productLine, section.getDetailStyle().getLineStyle(), section.getRoute().getRouteOverviews());
        addPathLines(section.getRoute().getRouteOverviews(), vector, false);
    }

    public boolean isBackgroundLine(Section section) {
        return true;
    }

    /**
     * Draws the section as one straight polyline through its stops: the departure stop, then for a
     * Leg2 the stops from index 1 to count minus 2, then the arrival stop. A Leg2 with 4 stops
     * adds stops 1 and 2; one with 2 stops adds none.
     */
    public void addSectionLine(Section section, Vector<MapLine> vector) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(section.getDepartureStop().getLocation().getPoint());
        if (section instanceof Leg2) {
            Leg2 leg2 = (Leg2) section;
            for (int i = 1; i < leg2.getStopCount() - 1; i++) {
                arrayList.add(leg2.getStop(i).getLocation().getPoint());
            }
        }
        arrayList.add(section.getArrivalStop().getLocation().getPoint());
        int foregroundColor = new ProductIcon(this.context, section).getForegroundColor();
        int colorBg = 0;
        if (isBackgroundLine(section)) {
            boolean backgroundFromResource = MainConfig.instance.getBoolean("MAP_LINEBACKGROUND_FROM_RESOURCE", false);
            // The background is the foreground color, unless that is 0 or
            // MAP_LINEBACKGROUND_FROM_RESOURCE is set, in which case routeColor is used. It stays
            // 0 when isBackgroundLine is false.
            colorBg = (foregroundColor != 0 && !backgroundFromResource) ? foregroundColor : this.routeColor;
        }
        MapLine mapLine = new MapLine(arrayList, colorBg, getLineColor(section));
        // Only the dotted style is set here; any other line style leaves the MapLine's style
        // unset.
        if (section.getDetailStyle().getLineStyle() == TalnolorDataTypes.LineStyle.DOTTED) {
            mapLine.setStyle(ShapeStyle.DOTTED_STROKED);
        }
        vector.add(mapLine);
    }

    /**
     * Foreground colour of the line drawn by addSectionLine; subclasses may override it.
     */
    public int getLineColor(Section section) {
        return new ProductIcon(this.context, section).getColor();
    }

    public void showLoadingNotice() {
        MapDataListener mapDataListener;
        Vector<DataLoader> vector = this.sections;
        if (vector != null && vector.size() > 0 && (mapDataListener = this.dataLoader) != null) {
            this.loadingState = MapData.LoadingState.LOADING;
            // Marks the layer LOADING before handing the sections and this layer to the task.
            mapDataListener.scheduleAction(R.string.haf_map_notification_loading, new DataLoadingTask(this.context, this.sections, this));
        }
    }

    public boolean isRouteVisible(Section section) {
        // The section must be visible on the map and, unless realgraph is in use, must also be a
        // Leg.
        return section.isVisibleOnMap() && (MainConfig.instance.isUseRealgraph() || (section instanceof Leg));
    }

    public boolean showsLocationMarkerOnTop() {
        return false;
    }

    public Bitmap createLocationMarker(int iconResId) {
        // The on-top variant is used only when both the MAP_ROUTE_SHOW_LOCATION_MARKER_ON_TOP
        // setting and showsLocationMarkerOnTop are true. Otherwise the blank start marker is drawn
        // with the icon over it.
        if (!MainConfig.instance.getBoolean("MAP_ROUTE_SHOW_LOCATION_MARKER_ON_TOP", false) || !showsLocationMarkerOnTop()) {
            int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_diameter);
            int dimensionPixelSize2 = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_outline);
            Context context = this.context;
            Bitmap scaledBitmapOrNull2 = GraphicUtils.getScaledBitmapOrNull(context, AppUtils.getAttrResourceId(context, R.attr.mapLocationMarkerStartBlanko), dimensionPixelSize);
            // The icon fills the marker less its outline on each side: a 40 px diameter with a 4
            // px outline gives a 32 px icon, drawn into (4, 4, w - 4, h - 4).
            Bitmap scaledBitmapOrNull3 = GraphicUtils.getScaledBitmapOrNull(this.context, iconResId, dimensionPixelSize - (dimensionPixelSize2 * 2));
            // Returns null when the base marker bitmap can't be loaded.
            if (scaledBitmapOrNull2 == null) {
                return null;
            }
            float f = (float) dimensionPixelSize2;
            RectF rectF = new RectF(f, f, ((float) scaledBitmapOrNull2.getWidth()) - f, ((float) scaledBitmapOrNull2.getHeight()) - f);
            Bitmap createBitmap2 = Bitmap.createBitmap(scaledBitmapOrNull2.getWidth(), scaledBitmapOrNull2.getHeight(), scaledBitmapOrNull2.getConfig());
            Canvas canvas = new Canvas(createBitmap2);
            canvas.drawBitmap(scaledBitmapOrNull2, 0.0f, 0.0f, (Paint) null);
            canvas.drawBitmap(scaledBitmapOrNull3, (Rect) null, rectF, this.bitmapPaint);
            return createBitmap2;
        }
        int dimensionPixelSize3 = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_diameter);
        int dimensionPixelSize4 = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_outline);
        int w = AppUtils.getAttrResourceId(this.context, R.attr.mapProdMarkerA);
        Context context2 = this.context;
        Bitmap scaledBitmapOrNull4 = GraphicUtils.getScaledBitmapOrNull(context2, w, context2.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_marker_diameter));
        Bitmap scaledBitmapOrNull5 = GraphicUtils.getScaledBitmapOrNull(this.context, iconResId, dimensionPixelSize3 - (dimensionPixelSize4 * 2));
        if (scaledBitmapOrNull4 == null) {
            return null;
        }
        float f3 = (float) dimensionPixelSize4;
        // Centres a diameter-sized square in the larger product marker and insets it by the
        // outline. A 60 px wide marker with a 40 px diameter and 4 px outline gives left 10 + 4 =
        // 14 and right 60 - 4 - 10 = 46.
        float width = ((float) (scaledBitmapOrNull4.getWidth() - dimensionPixelSize3)) / 2.0f;
        float height = ((float) (scaledBitmapOrNull4.getHeight() - dimensionPixelSize3)) / 2.0f;
        RectF rectF2 = new RectF(width + f3, f3 + height, ((float) scaledBitmapOrNull4.getWidth()) - f3 - width, ((float) scaledBitmapOrNull4.getHeight()) - f3 - height);
        Bitmap createBitmap3 = Bitmap.createBitmap(scaledBitmapOrNull4.getWidth(), scaledBitmapOrNull4.getHeight(), scaledBitmapOrNull4.getConfig());
        Canvas canvas2 = new Canvas(createBitmap3);
        // Here the icon is drawn first and the marker over it, the reverse of the other branch.
        canvas2.drawBitmap(scaledBitmapOrNull5, (Rect) null, rectF2, this.bitmapPaint);
        canvas2.drawBitmap(scaledBitmapOrNull4, 0.0f, 0.0f, (Paint) null);
        return createBitmap3;
    }

    /**
     * Draws a white disc and a ring in the given colour on the same circle. The radius (d -
     * outlineWidth) / 2 keeps the stroke, which is centred on the circle, inside the bitmap: with
     * d 20 and width 2 the radius is 9 and the ring spans 8 to 10.
     */
    public Bitmap createStopoverMarker(int color) {
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_stopover_diameter);
        Bitmap createBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        float f = (float) dimensionPixelSize;
        canvas.drawCircle(f / 2.0f, f / 2.0f, (f - this.outlineWidth) / 2.0f, this.fillPaint);
        // outlinePaint is shared, so its colour stays set to the last colour passed in.
        this.outlinePaint.setColor(color);
        canvas.drawCircle(f / 2.0f, f / 2.0f, (f - this.outlineWidth) / 2.0f, this.outlinePaint);
        return createBitmap;
    }
}
