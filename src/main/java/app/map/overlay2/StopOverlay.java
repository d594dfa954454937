/*
 * Builds the map content for one journey: markers for route-overview start icons and for stops,
 * plus lines along the loaded route graph or straight between stops. onPreLoad must run before
 * loadData and buildSections, since both read the stop list it takes from the journey. buildLines
 * reads the journey's stops itself. Equality and hash rest only on the journey and
 * hideIntermediate.
 */
package app.map.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.data.push.DataLoader;
import app.data.push.FareInfo;
import app.data.push.Icon;
import app.data.push.Journey;
import app.data.push.RouteOverview;
import app.data.push.Stop;
import app.data.push.StopList;
import app.display.ProductIcon;
import app.display.ProductLine;
import app.map.MapDataListener;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.mapcore.R;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.MapLine;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Vector;

/**
 * Erstellt den Graphen aus den Stops eines Connecitons und zeichnet diesen in der Karte
 */
public class StopOverlay extends RouteLayer {

    public Journey connection;
    /**
     * When true, markers typed STOPOVER are left out and the flag is passed to addPathLines; start
     * and destination markers stay.
     */
    public boolean hideIntermediate;
    public StopList stops;

    public StopOverlay(Context context, Journey connection, MapDataListener mapLoadingCallback,
                       boolean hideIntermediate) {
        super(context, mapLoadingCallback);
        this.connection = connection;
        this.hideIntermediate = hideIntermediate;
    }

    @Override
    public void onPreLoad() {
        super.onPreLoad();
        stops = connection.getAllStops();
    }

    @Override
    public void loadData() {
        super.loadData();

        // Each load starts a new locations list, so markers from an earlier load never pile up.
        locations = new Vector<>();

        // Set once the first route overview yields a START marker, which then takes the place of
        // the first stop's marker.
        boolean isAlreadyStartIconSet = false;

        if (stops.getRoute() != null) {
            Vector<RouteOverview> routeOverviews = stops.getRoute().getRouteOverviews();
            for (int i = 0; i < routeOverviews.size(); i++) {
                RouteOverview overview =
                        routeOverviews.get(i);

                Location location = overview.getLocation(0);
                // Overviews without a style, a start icon or a first location are skipped and add
                // no marker.
                if (overview.style != null && overview.style.getStartIcon() != null && location != null) {

                    boolean isStart = i == 0;
                    Icon routeOverviewIcon = overview.style.getStartIcon();

                    Bitmap overviewRouteIcon = createLocationMarker(new ProductIcon(context, routeOverviewIcon).getMapDrawableId());

                    // Only index 0 becomes START with priority 4000; later overviews are NORMAL
                    // with priority 1000, each with its icon's z-index offset.
                    LocationParamsType locationParamsType = isStart ? LocationParamsType.START : LocationParamsType.NORMAL;

                    LocationParams params = new LocationParams(location, overviewRouteIcon, locationParamsType)
                            .setZIndexOffset(overview.style.getStartIcon().getZIndex())
                            .setIconPriority(isStart ? 4000 : 1000);

                    locations.add(params);

                    if (isStart)
                        isAlreadyStartIconSet = true;

                }
            }
        }

        // Starting at 1 keeps stop 0 from a second START marker; with five stops and the flag set,
        // stops 1 to 3 become stopovers and stop 4 the destination.
        for (int i = isAlreadyStartIconSet?1:0; i < stops.getStopCount(); i++) {

            int color = new ProductIcon(context, connection).getColor();

            Bitmap bmp = createStopoverMarker(color);
            LocationParamsType type = LocationParamsType.STOPOVER;

            // zuerst schauen ob erster (Start) oder letzter (Ziel) Stopp
            if (i == 0) {
                bmp = createLocationMarker(new ProductIcon(context, connection).getMapDrawableId());
                type = LocationParamsType.START;
            } else if (i == stops.getStopCount() - 1) {
                // The destination is a filled circle in the journey colour, sized by a dimension
                // resource. Because the i == 0 test comes first, a one-stop journey gets START and
                // no destination.
                int size = context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.haf_map_marker_target_dot_diameter);
                bmp = Bitmap.createBitmap(context.getResources().getDisplayMetrics(), size, size,
                        Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);
                Canvas c = new Canvas(bmp);
                c.drawCircle(c.getWidth() / 2f, c.getHeight() / 2f, size / 2f, paint);
                type = LocationParamsType.DESTINATION;
            }

            Stop s = stops.getStop(i);

            // nur wenn nicht ausgeblendet
            if ((!hideIntermediate || type != LocationParamsType.STOPOVER) && (
                    // wenn nicht Realzeitstops AUSGEBLENDET
                    !MainConfig.instance.isHideStopsWithNoTimes() ||
                    // ODER Ankunftszeit vorhanden
                    s.getArrivalTime() > 0 ||
                    // ODER Abfahrtszeit vorhanden
                    s.getDepartureTime() > 0)
            ) {
                // Every stop marker passing the filter gets priority 4000. When the config hides
                // stops without times, a stop with arrival and departure both 0 is dropped
                // whatever its type, start and destination included.
                locations.add(new LocationParams(s.getLocation(), bmp, type).setIconPriority(4000));
            }
        }
    }

    /**
     * Compares only hideIntermediate and the journey; loaded stops and built locations play no
     * part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof StopOverlay)) {
            return false;
        }

        StopOverlay other = (StopOverlay) o;
        return this.hideIntermediate == other.hideIntermediate &&
                Objects.equals(connection, other.connection);
    }

    @Override
    public int hashCode() {
        // A null journey hashes to 0, in line with Objects.equals treating two nulls as equal.
        int hash = connection != null ? connection.hashCode() : 0;
        hash = 31 * hash + (hideIntermediate ? 1 : 0);
        return hash;
    }

    @Override
    public Vector<DataLoader> buildSections() {
        Vector<DataLoader> result = new Vector<>();

        FareInfo route = stops.getRoute();

        // The stop list is the only loader when the real graph is enabled and it is either
        // unloaded or has a complete route; a loaded list with a missing or incomplete route gives
        // nothing.
        if ((!stops.isLoaded() || (route != null && route.isComplete())) && MainConfig.instance.isUseRealgraph()) {
            result.add(stops);
        }

        return result;
    }

    @Override
    public Vector<MapLine> buildLines() {
        Vector<MapLine> lines = new Vector<>();

        // The route graph is used only when the stops are loaded with a route and the real graph
        // is enabled; leg details get a solid style before path lines are added.
        if (connection.getAllStops().isLoaded() && connection.getAllStops().getRoute() != null
                && MainConfig.instance.isUseRealgraph()) {
            fillLegDetails(new ProductLine(context, connection, connection.getDetailStyle()), TalnolorDataTypes.LineStyle.SOLID, connection.getAllStops().getRoute().getRouteOverviews());
            addPathLines(connection.getAllStops().getRoute().getRouteOverviews(), lines, hideIntermediate);
        } else {
            // route from stops
            ArrayList<GeoPoint> stopCoordsList = new ArrayList<>();
            StopList stops = connection.getAllStops();

            // Otherwise one line runs through every stop in order; hideIntermediate drops no
            // points here.
            for (int i = 0; i < stops.getStopCount(); i++) {
                Location loc = stops.getStop(i).getLocation();
                GeoPoint pos = new GeoPoint(loc);
                stopCoordsList.add(pos);
            }

            ProductIcon icon = new ProductIcon(context, connection);
            int icIconColor = icon.getForegroundColor();
            boolean useResFromResource = MainConfig.instance.getBoolean("MAP_LINEBACKGROUND_FROM_RESOURCE", false);
            // Foreground color 0, or the resource flag, falls back to routeColor.
            int lineColor = (icIconColor != 0 && !useResFromResource) ? icIconColor : routeColor;
            int linebackColor = icon.getColor();

            lines.add(new MapLine(stopCoordsList, lineColor, linebackColor));
        }

        return lines;
    }
}
