/*
 * Shows a single location on the map as a layer holding one marker. The constructor reads a
 * diameter and two anchor offsets from dimension resources. loadData puts the location into the
 * locations list with no bitmap yet. onPostLoad then reads that entry back at index 0, picks its
 * bitmap from paramsType and passes the layer to the listener's hideMapData.
 */
package app.map.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.display.LocationIcons;
import app.map.MapDataListener;

import de.talnolor.data.Location;
import de.talnolor.mapcore.R;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.data.MapData;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GraphicUtils;

import java.util.Vector;

public class FavoriteLocationLayer extends MapData {
    public final Location location;
    public final LocationParamsType paramsType;
    /**
     * Pixel values read from dimension resources in the constructor; onPostLoad uses them only
     * when paramsType has ordinal 8, where the location icon is laid over the favorite marker.
     */
    public int anchorX;
    public int anchorY;
    public int diameter;

    public FavoriteLocationLayer(Context context, Location location, LocationParamsType locationParamsType, MapDataListener mapDataListener) {
        super(context, mapDataListener);
        this.location = location;
        this.paramsType = locationParamsType;
        this.diameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_favorite_diameter);
        this.anchorX = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_favorite_anchor_x);
        this.anchorY = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_favorite_anchor_y);
    }

    @Override // de.talnolor.maps.data.MapData
    public void loadData() {
        this.mapShapes = new Vector<>();
        this.locations = new Vector<>();
        // The bitmap stays null here and onPostLoad sets it, so onPostLoad must run after loadData
        // or the get(0) there finds no entry.
        this.locations.add(new LocationParams(this.location, (Bitmap) null, this.paramsType));
    }

    @Override // de.talnolor.maps.data.MapData
    public void onPostLoad() {
        Drawable drawable;
        Bitmap bitmap;
        LocationParams locationParams = this.locations.get(0);
        // Ordinal 0 uses the start marker attribute and 1 the target marker, both scaled to
        // markerDiameter; 8 combines the location icon with the favorite marker; every other value
        // scales the location's own map bitmap to markerDiameter.
        int ordinal = this.paramsType.ordinal();
        if (ordinal == 0) {
            bitmap = GraphicUtils.getScaledBitmapOrNull(this.context, AppUtils.getAttrResourceId(this.context, R.attr.mapLocationMarkerStart), this.markerDiameter);
        } else if (ordinal != 1) {
            if (ordinal != 8) {
                bitmap = GraphicUtils.scale(new LocationIcons(this.context, this.location).getMapBitmap(), this.markerDiameter);
            } else {
                Drawable mapIcon = new LocationIcons(this.context, this.location).getMapIcon();
                Context context = this.context;
                drawable = context.getDrawable(AppUtils.getAttrResourceId(context, R.attr.mapFavoriteMarker));
                int i = this.diameter;
                // The diameter and anchor fields size and place the favorite marker, while
                // paramsType supplies the anchor for the icon; the last two arguments are passed
                // as false and null.
                bitmap = GraphicUtils.overlayDrawable(mapIcon, drawable, i, this.anchorX, this.anchorY, this.paramsType.getAnchorX(this.context), this.paramsType.getAnchorY(this.context), false, null);
            }
        } else {
            bitmap = GraphicUtils.getScaledBitmapOrNull(this.context, AppUtils.getAttrResourceId(this.context, R.attr.mapLocationMarkerTarget), this.markerDiameter);
        }
        locationParams.setBitmap(bitmap);
        MapDataListener mapDataListener = this.dataLoader;
        if (mapDataListener != null) {
            mapDataListener.hideMapData(this);
        }
    }
}
