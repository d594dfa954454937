/*
 * Builds traffic tiles by filling a URL template with each tile's bounding box in Web Mercator
 * metres and with the current time plus the configured offset. The constructor reads the TRAFFIC
 * quick selection once to get the template, alpha, hosts and retina choice. getTileUrl converts
 * the tile's column and row to edge coordinates, fills the placeholders and cycles through the
 * hosts. A timeOffsetMinutes of -1, a disabled layer or a missing template gives no tile.
 */
package app.map.layers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import app.data.push.CalendarDate;
import app.talnolor.util.AboDatabase;
import app.map.overlay2.MapSettings;
import app.net.UrlBuilder;

import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.pojo.BaseHaitiLayer;
import de.talnolor.maps.pojo.QuickSelectionItem;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TrafficTileUrlProvider implements TileUrlProvider {

    public final Context context;

    public boolean enabled;

    public final MapSettings config;

    public String[] hosts;

    public float alpha;

    public int hostIndex = 0;

    public boolean retina;

    public String urlTemplate;

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());

    public TrafficTileUrlProvider(Context context, MapSettings config) {
        this.context = context;
        this.config = config;
        BaseHaitiLayer trafficLayer = null;
        QuickSelectionItem selection = config.quickSelections.get("TRAFFIC");
        if (selection != null) {
            trafficLayer = selection.getHaitiRef();
        }
        // Without a TRAFFIC layer, urlTemplate stays null and alpha stays 0, so getTileUrl returns
        // null.
        if (trafficLayer != null) {
            this.retina = AboDatabase.isHighDensityScreen(context);
            this.urlTemplate = s.c.a.d.t.h.INSTANCE.fetchTileUrl(trafficLayer, retina);
            alpha = trafficLayer.getAlphaValue();
            // An empty retina template falls back to the standard one. Retina, and with it the
            // 512-pixel tile size, stays on only if that template has a scale placeholder.
            if (retina && urlTemplate.isEmpty()) {
                urlTemplate = s.c.a.d.t.h.INSTANCE.fetchTileUrl(trafficLayer, false);
                if (!AboDatabase.hasScalePlaceholder(urlTemplate)) {
                    retina = false;
                }
            }
            String hostsString = trafficLayer.getHosts();
            if (hostsString != null && !TextUtils.isEmpty(hostsString)) {
                hosts = hostsString.split(",");
            }
        }
    }

    @Override
    public String getID() {
        return "TRAFFIC";
    }

    @Override
    public String getOfflineUrl() {
        // Not available offline
        return null;
    }

    @Override
    public String getTileBaseUrl() {
        // Not available in general
        return null;
    }

    @Override
    public int getMinZoomlevel() {
        return Integer.MIN_VALUE;
    }

    @Override
    public int getMaxZoomlevel() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isOnlyOnline() {
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    @Override
    public float getZIndex() {
        return 2;
    }

    @Override
    public void provideAdditionalContent(RelativeLayout rl) {
        // Not supported
    }

    @Override
    public void removeAdditionalContent(RelativeLayout rl) {
        // Not supported
    }

    // Web Mercator y coordinate in metres for a latitude
    public final double mercatorY(double latitude) {
        // Takes latitude in degrees. ln(tan((lat+90)π/360)) is the Mercator y in radians; dividing
        // by π/180 gives degrees, and the last factor scales degrees to metres. Latitude 0 gives
        // 0.
        return Math.log(Math.tan((latitude + 90) * Math.PI / 360)) / (Math.PI / 180) * 20037508.34 / 180.;
    }

    // Latitude of the top edge of tile row y
    public final double tileToLat(int y, int zoom) {
        // The tile width cancels out, leaving y / 2^zoom. At zoom 1, row 0 gives about 85.05 and
        // row 1 gives 0. Holds while the shift fits in an int: zoom up to 22 for 256-pixel tiles
        // and up to 21 for 512.
        return 90.0 - Math.atan(Math.exp(-(0.5 - getTileWidth() * 1.0 * y / (getTileWidth() << zoom)) * (2 * Math.PI)))
                * 360.0 / Math.PI;
    }

    // Longitude of the left edge of tile column x
    public final double tileToLon(int x, int zoom) {
        // Again reduces to x / 2^zoom: at zoom 1, column 0 gives -180 and column 1 gives 0.
        return (getTileWidth() * 1.0 * x / (getTileWidth() << zoom) - 0.5) * 360.0;
    }

    @Override
    public int getTileWidth() {
        return retina ? 512 : 256;
    }

    @Override
    public int getTileHeight() {
        return retina ? 512 : 256;
    }

    @Override
    public URL getTileUrl(int zoom, int xTile, int yTile) {
        if (config.timeOffsetMinutes == -1 || !enabled || urlTemplate == null) {
            return null;
        }

        // Row y is the top edge and row y+1 the bottom, so lat1 lies above lat2; min and max put
        // the corners in order.
        double lat1 = tileToLat(yTile, zoom);
        double lon1 = tileToLon(xTile, zoom);
        double lat2 = tileToLat(yTile + 1, zoom);
        double lon2 = tileToLon(xTile + 1, zoom);

        // Longitude maps linearly to metres, 180 degrees to 20037508.34.
        double minLonM = Math.min(lon1, lon2) * 20037508.34 / 180.;
        double maxLonM = Math.max(lon1, lon2) * 20037508.34 / 180.;

        double minLatM = mercatorY(Math.min(lat1, lat2));
        double maxLatM = mercatorY(Math.max(lat1, lat2));

        CalendarDate time = new CalendarDate();
        time.setTimeMillis(time.getTimeMillis() + config.timeOffsetMinutes * 60 * 1000);

        String url = urlTemplate
                .replace("$(bbox_minx)", minLonM + "")
                .replace("$(bbox_miny)", minLatM + "")
                .replace("$(bbox_maxx)", maxLonM + "")
                .replace("$(bbox_maxy)", maxLatM + "");

        // The timestamp carries the zone offset. Its colons and plus sign are percent-encoded
        // because it goes into the URL unchanged.
        url = AboDatabase.replacePlaceholders(url, "time", timeFormat.format(time.getDate())
                .replace(":", "%3a").replace("+", "%2b"));
        url = AboDatabase.scaleUrl(url, retina);
        if (hosts != null) {
            // hostIndex starts at 0 and advances after use, so with two hosts, tiles use host 0,
            // 1, 0, and so on.
            url = AboDatabase.replacePlaceholders(url, "host", hosts[hostIndex]);
            hostIndex = (hostIndex + 1) % hosts.length;
        }

        // Any failure while resolving or parsing the URL gives null for this tile.
        try {
            return new URL(UrlBuilder.resolveUrlTemplate(context, url));
        } catch (Exception e) {
            return null;
        }
    }
}
