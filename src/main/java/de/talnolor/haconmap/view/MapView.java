package de.talnolor.haconmap.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.map.engine.view.OnCameraChangeListener;
import app.core.map.engine.view.OnMapClickListener;
import app.core.map.engine.view.OnMapLongClickListener;
import app.core.map.engine.view.OnMarkerClickListener;
import app.map.overlay.MapOverlay;
import app.tilemap.core.tiles.MapBoxTileProvider;
import app.tilemap.core.tiles.source.MapBoxTileSource;
import de.talnolor.data.GeoPoint;
import map.projection.MapProjection;
import map.projection.MapViewHolder;
import map.projection.MercatorProjection;

/**
 * The own map view: a Web Mercator map at a centre, zoom level and rotation, drawing its overlays
 * (lines, circles, markers) over a plain ground, or over the base tiles of a tile source where one
 * is set (a network map plan). A drag moves the map, a
 * double tap zooms in, a tap goes to the marker hit or else to the map click listener, a long
 * press to the long click listener; every camera change is reported.
 */
public class MapView extends View {

    /** The ground the map is drawn on. */
    public static final int GROUND_COLOR = 0xFFF2EFE9;

    public final OverlayManager overlayManager = new OverlayManager(this);
    /** The overlays between the ground and the markers (the overlay manager's). */
    public final List<MapOverlay> overlays = overlayManager.overlays;
    public MapProjection projection = new MercatorProjection(this);
    public final MapController controller = new MapController(this);
    public final MapViewHolder viewHolder = new MapViewHolder(this);
    /** The same holder: the component keeps the bearing in it. */
    public final MapViewHolder mapHelper = viewHolder;
    public final MapState mapState = new MapState();
    /** A redraw was asked for and has not happened yet. */
    public boolean redrawPending;

    private GeoPoint center = new GeoPoint(0, 0);
    private float zoom = 12f;
    private int minZoomLevel = 0;
    private int maxZoomLevel = 20;
    private boolean rotationEnabled = true;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private final GestureDetector gestureDetector;
    private MapBoxTileProvider tileProvider;
    private MapBoxTileSource tileSource;
    private final Paint tilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect tileRect = new Rect();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new Gestures());
        setClickable(true);
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public void setCenter(GeoPoint center) {
        if (center != null) {
            this.center = center;
            cameraChanged();
        }
    }

    public float getZoom() {
        return zoom;
    }

    /** The zoom level, kept within the view's range. */
    public void setZoom(int zoomLevel) {
        zoom = Math.max(minZoomLevel, Math.min(maxZoomLevel, zoomLevel));
        cameraChanged();
    }

    public void setZoomLevel(int zoomLevel) {
        setZoom(zoomLevel);
    }

    /** The whole zoom level (pending is the same here: zoom changes take effect at once). */
    public int getZoomLevel(boolean pending) {
        return (int) zoom;
    }

    public int getCurrentZoom() {
        return (int) zoom;
    }

    public int getMinZoomLevel() {
        return minZoomLevel;
    }

    public int getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
        if (!enabled) {
            mapState.rotation = 0;
            postInvalidate();
        }
    }

    /**
     * The part of the world the view shows, in pixels at the current zoom level, measured from
     * the world's centre; written into out, or a new rectangle for null.
     */
    public Rect getScreenRect(Rect out) {
        if (out == null) {
            out = new Rect();
        }
        Point centerPixel = projection.geoToScreenAtZoom(center, null, getZoomLevel(false));
        out.left = centerPixel.x - getWidth() / 2;
        out.top = centerPixel.y - getHeight() / 2;
        out.right = out.left + getWidth();
        out.bottom = out.top + getHeight();
        return out;
    }

    /** Where the base tiles come from (a network map plan's); without one the ground stays plain. */
    public void setTileProvider(MapBoxTileProvider tileProvider) {
        this.tileProvider = tileProvider;
        postInvalidate();
    }

    public void setTileSource(MapBoxTileSource tileSource) {
        this.tileSource = tileSource;
        postInvalidate();
    }

    /** Draws the base tiles in view at the current zoom level, those the provider has at hand. */
    public void drawBaseTiles(Canvas canvas) {
        MapBoxTileProvider provider = tileProvider;
        MapBoxTileSource source = tileSource;
        if (provider == null || source == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int zoomLevel = getZoomLevel(false);
        int tileSize = projection.getTileSize();
        int worldHalf = projection.getTileSizeAtZoom(zoomLevel) / 2;
        Rect screen = getScreenRect(null);
        // world pixels of the view's corners, from the world's top left corner
        int left = screen.left + worldHalf;
        int top = screen.top + worldHalf;
        int tiles = 1 << zoomLevel;
        for (int x = Math.max(0, Math.floorDiv(left, tileSize)); x <= Math.min(tiles - 1, Math.floorDiv(left + getWidth(), tileSize)); x++) {
            for (int y = Math.max(0, Math.floorDiv(top, tileSize)); y <= Math.min(tiles - 1, Math.floorDiv(top + getHeight(), tileSize)); y++) {
                Bitmap tile = provider.getTile(source, zoomLevel, x, y);
                if (tile != null) {
                    tileRect.set(x * tileSize - left, y * tileSize - top, (x + 1) * tileSize - left, (y + 1) * tileSize - top);
                    canvas.drawBitmap(tile, null, tileRect, tilePaint);
                }
            }
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private void cameraChanged() {
        postInvalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange();
        }
    }

    private static List<MapOverlay> byZIndex(List<MapOverlay> overlays) {
        List<MapOverlay> sorted = new ArrayList<>(overlays);
        Collections.sort(sorted, (first, second) -> Float.compare(first.zIndex, second.zIndex));
        return sorted;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        redrawPending = false;
        if (mapHelper.bearingChanged) {
            mapHelper.bearingChanged = false;
            mapState.rotation = rotationEnabled ? mapHelper.bearing : 0;
        }
        canvas.save();
        canvas.rotate(mapState.rotation, getWidth() / 2f, getHeight() / 2f);
        if (overlayManager.tilesOverlay.visible) {
            overlayManager.tilesOverlay.draw(canvas, this, false);
        }
        List<MapOverlay> shapes = byZIndex(overlayManager.overlays);
        List<MapOverlay> markers = byZIndex(overlayManager.markers);
        for (boolean shadow : new boolean[]{true, false}) {
            for (MapOverlay overlay : shapes) {
                if (overlay.visible) {
                    overlay.draw(canvas, this, shadow);
                }
            }
            for (MapOverlay marker : markers) {
                if (marker.visible) {
                    marker.draw(canvas, this, shadow);
                }
            }
        }
        for (MapOverlay marker : markers) {
            if (marker.visible) {
                marker.drawBubble(canvas, this, false);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            List<MapOverlay> markers = byZIndex(overlayManager.markers);
            // The topmost marker hit takes the tap.
            for (int i = markers.size() - 1; i >= 0; i--) {
                MapOverlay marker = markers.get(i);
                if (marker.visible && marker.hitTest(event, MapView.this)
                        && markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
                    return true;
                }
            }
            GeoPoint point = projection.screenToGeo(event.getX(), event.getY());
            if (mapClickListener != null && point != null) {
                mapClickListener.onMapClick(point);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            GeoPoint point = projection.screenToGeo(event.getX(), event.getY());
            if (mapLongClickListener != null && point != null) {
                mapLongClickListener.onMapLongClick(point);
            }
        }

        @Override
        public boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
            GeoPoint moved = projection.screenToGeo(getWidth() / 2f + distanceX, getHeight() / 2f + distanceY);
            setCenter(moved);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            setZoom(getZoomLevel(false) + 1);
            return true;
        }
    }
}
