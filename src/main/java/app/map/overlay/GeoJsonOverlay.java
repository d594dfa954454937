/*
 * Parses a feature's GeoJSON once when constructed and draws it each frame. The constructor
 * decodes with GeoJsonHolder.geoJsonFormat, falls back to an empty FeatureCollection on bad input,
 * and builds fill and stroke paints from the feature's style. draw accepts a Feature, a
 * FeatureCollection or a bare Geometry and hands each geometry to addGeometry. addGeometry
 * recursively turns the geometry into Paths, sorted into fillable ones (polygons, points) and
 * stroke-only ones (lines). Fillable paths are filled and then outlined, and stroke-only paths are
 * stroked last. tmpPoint is scratch space shared by addLine and addPoint.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;

import app.data.push.GeoJsonFeature;
import app.geojson.Feature;
import app.geojson.FeatureCollection;
import app.geojson.GeoJson;
import app.geojson.Geometry;
import app.geojson.GeometryCollection;
import app.geojson.LineString;
import app.geojson.MultiLineString;
import app.geojson.MultiPoint;
import app.geojson.MultiPolygon;
import app.geojson.PointGeometry;
import app.geojson.PolygonGeometry;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.utils.GraphicUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;

import map.projection.MapProjection;
import map.projection.MercatorProjection;

public final class GeoJsonOverlay extends MapOverlay {

    public final GeoJsonFeature geometry;
    public final GeoJson parsedGeoJson;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Point tmpPoint;

    public GeoJsonOverlay(GeoJsonFeature geometry) {
        Intrinsics.checkNotNullParameter(geometry, "geometry");
        this.geometry = geometry;
        GeoJson parsed;
        try {
            Json format = GeoJsonHolder.geoJsonFormat;
            KSerializer<GeoJson> serializer = GeoJson.serializer();
            // The stored geoJson value is turned into text with toString and parsed again from
            // that text.
            String json = this.geometry.geoJson.toString();
            Intrinsics.checkNotNullExpressionValue(json, "geometry.geoJson.toString()");
            parsed = format.decodeFromString(serializer, json);
        } catch (SerializationException e) {
            Log.e("GeoJson", "invalid geojson", e);
            parsed = new FeatureCollection(EmptyList.INSTANCE);
        }

        this.parsedGeoJson = parsed;

        Paint fill = new Paint();
        fill.setStyle(Paint.Style.FILL);
        // The fill stays at 0, fully transparent, unless fillColor is set; fillOpacity only
        // applies when a colour is given. draw skips filling while the colour is 0.
        int fillColor = 0;
        Number color = this.geometry.style.fillColor;
        if (color != null) {
            fillColor = color.intValue();
            Number fillOpacity = this.geometry.style.fillOpacity;
            if (fillOpacity != null) {
                fillColor = GraphicUtils.withAlpha(fillColor, fillOpacity.doubleValue());
            }
        }

        fill.setColor(fillColor);
        this.fillPaint = fill;

        Paint stroke = new Paint();
        stroke.setStyle(Paint.Style.STROKE);
        Integer strokeWidth = this.geometry.style.strokeWidth;
        // The stroke is 10px wide when the style gives no strokeWidth.
        stroke.setStrokeWidth(strokeWidth != null ? (float) strokeWidth.intValue() : 10.0F);
        int strokeColor = -16777216;
        color = this.geometry.style.strokeColor;
        if (color != null) {
            strokeColor = color.intValue();
            Number strokeOpacity = this.geometry.style.strokeOpacity;
            // As with the fill, strokeOpacity only takes effect when strokeColor is set.
            if (strokeOpacity != null) {
                strokeColor = GraphicUtils.withAlpha(strokeColor, strokeOpacity.doubleValue());
            }
        }
        stroke.setColor(strokeColor);
        this.strokePaint = stroke;

        this.tmpPoint = new Point();
    }

    public static final class PathLists {

        public final List<Path> strokeOnlyPaths;
        public final List<Path> fillablePaths;

        public PathLists(List<Path> strokeOnlyPaths, List<Path> fillablePaths, int defaults) {
            // only the new lists selected by the mask are used
            List<Path> strokeOnly = null;
            List<Path> fillable = null;
            // draw passes 3, which sets both bits, so both lists are new and empty on every draw.
            // A mask without one of the bits leaves that list null, and the null check below then
            // throws.
            if ((defaults & 1) != 0) {
                strokeOnly = new ArrayList<>();
            }
            if ((defaults & 2) != 0) {
                fillable = new ArrayList<>();
            }
            Intrinsics.checkNotNullParameter(strokeOnly, "strokeOnlyPaths");
            Intrinsics.checkNotNullParameter(fillable, "fillablePaths");
            this.strokeOnlyPaths = strokeOnly;
            this.fillablePaths = fillable;
        }

    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(mapView, "mapView");
        MapProjection projection = mapView.projection;
        PathLists paths = new PathLists(null, null, 3);
        GeoJson parsed = this.parsedGeoJson;
        // Types other than these three are not drawn; a Feature with a null geometry adds nothing.
        if (parsed instanceof Feature) {
            Intrinsics.checkNotNullExpressionValue(projection, "projection");
            Geometry geo = ((Feature) parsed).geometry;
            if (geo != null) {
                this.addGeometry(paths, geo, projection);
            }
        } else if (parsed instanceof FeatureCollection) {
            for (Feature feature : ((FeatureCollection) parsed).features) {
                Intrinsics.checkNotNullExpressionValue(projection, "projection");
                Geometry geo = feature.geometry;
                if (geo != null) {
                    this.addGeometry(paths, geo, projection);
                }
            }
        } else if (parsed instanceof Geometry) {
            Intrinsics.checkNotNullExpressionValue(projection, "projection");
            this.addGeometry(paths, (Geometry) parsed, projection);
        }

        if (this.fillPaint.getColor() != 0) {
            for (Path path : paths.fillablePaths) {
                canvas.drawPath(path, this.fillPaint);
            }
        }

        // Fillable shapes get their outline after the fill, so the border stays on top of it.
        for (Path path : paths.fillablePaths) {
            canvas.drawPath(path, this.strokePaint);
        }

        // Lines are drawn last, above all polygons and points of this overlay.
        for (Path path : paths.strokeOnlyPaths) {
            canvas.drawPath(path, this.strokePaint);
        }

    }

    /**
     * Needs at least one point because of get(0); addGeometry and addPolygon check sizes first.
     * tmpPoint is overwritten by each projection, so each x and y is used before the next call.
     */
    public final void addLine(MapProjection projection, Path p, List<? extends GeoPoint> line) {
        Point screenPoint = ((MercatorProjection) projection).geoToScreen(line.get(0), this.tmpPoint);
        p.moveTo(screenPoint.x, screenPoint.y);
        // listIterator(1) starts at the second point, because the first one was used for moveTo.
        Iterator<? extends GeoPoint> iterator = line.listIterator(1);

        while (iterator.hasNext()) {
            screenPoint = ((MercatorProjection) projection).geoToScreen(iterator.next(), this.tmpPoint);
            p.lineTo(screenPoint.x, screenPoint.y);
        }
    }

    public final void addPoint(MapProjection projection, Path p, GeoPoint point) {
        Point screenPoint = ((MercatorProjection) projection).geoToScreen(point, this.tmpPoint);
        // Each point becomes a circle of radius 5px added to the path.
        p.addCircle(screenPoint.x, screenPoint.y, 5.0F, Path.Direction.CW);
    }

    /**
     * Dispatches on the concrete geometry type; a GeometryCollection recurses into each member,
     * and unknown types add nothing.
     */
    public final void addGeometry(PathLists list, Geometry geometry, MapProjection projection) {
        if (geometry instanceof PolygonGeometry) {
            this.addPolygon(list, ((PolygonGeometry) geometry).coordinates, projection);
        } else if (geometry instanceof MultiPolygon) {
            for (List<List<GeoPoint>> polygon : ((MultiPolygon) geometry).coordinates) {
                this.addPolygon(list, polygon, projection);
            }
        } else if (geometry instanceof GeometryCollection) {
            for (Geometry geo : ((GeometryCollection) geometry).geometries) {
                this.addGeometry(list, geo, projection);
            }
        } else if (geometry instanceof LineString) {
            LineString lineString = (LineString) geometry;
            // A line with fewer than two points cannot form a segment, so it is dropped.
            if (lineString.coordinates.size() < 2) {
                return;
            }

            Path path = new Path();
            this.addLine(projection, path, lineString.coordinates);
            list.strokeOnlyPaths.add(path);
        } else if (geometry instanceof MultiLineString) {
            // All lines of a MultiLineString share one Path; each starts with moveTo, so the lines
            // stay unconnected. Lines with fewer than two points are skipped.
            Path path = new Path();
            for (List<GeoPoint> line : ((MultiLineString) geometry).coordinates) {
                if (line.size() < 2) {
                    continue;
                }
                this.addLine(projection, path, line);
            }
            list.strokeOnlyPaths.add(path);
        } else if (geometry instanceof PointGeometry) {
            Path path = new Path();
            this.addPoint(projection, path, ((PointGeometry) geometry).coordinates);
            list.fillablePaths.add(path);
        } else if (geometry instanceof MultiPoint) {
            // All points share one Path, so one fill and one stroke call draw the whole
            // MultiPoint.
            Path path = new Path();
            for (GeoPoint point : ((MultiPoint) geometry).coordinates) {
                this.addPoint(projection, path, point);
            }
            list.fillablePaths.add(path);
        }

    }

    public final void addPolygon(PathLists list, List<? extends List<? extends GeoPoint>> polygon, MapProjection projection) {
        Path path = new Path();
        // With EVEN_ODD, an inner ring drawn inside the outer ring is left unfilled, so it shows
        // as a hole.
        path.setFillType(Path.FillType.EVEN_ODD);

        for (List<? extends GeoPoint> ring : polygon) {
            // A closed ring repeats its first point, so four points is the smallest ring that
            // forms a triangle; shorter rings are skipped.
            if (ring.size() < 4) {
                continue;
            }

            this.addLine(projection, path, ring);
            // close joins the ring's last point back to its first before the next ring starts.
            path.close();
        }
        list.fillablePaths.add(path);
    }
}
