/*
 * Requests a reachability area around a location and shows it as a tile layer. calculate fills the
 * configured calculation URL and posts ReachabilityFetchTask as a background task. That task
 * stores the returned style, ld value and bounding box here, builds a new tile provider, and hands
 * over to the apply or error task on the main thread; both report through the stored callback. The
 * tile provider reads style, ldParam, cancelled and retina on every request.
 */
package app.map.layers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import app.data.push.CalendarDate;
import app.talnolor.util.AboDatabase;
import app.net.UrlBuilder;

import de.talnolor.android.map.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.data.MapConfiguration;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReachabilityController {

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
    public final Context context;
    public final MapViewModel viewModel;
    public final MapComponent mapComponent;
    public final MapConfiguration mapConfiguration;
    public ReachabilityTileProvider reachabilityLayer;

    public String style;

    public String ldParam;

    public GeoPoint[] bbox;

    public boolean cancelled = false;

    public WeakReference<ReachabilityCallback> callback;

    public boolean retina;

    public boolean calculating = false;

    public ReachabilityController(Context context, MapViewModel viewModel, MapComponent mapComponent) {
        this.context = context;
        this.viewModel = viewModel;
        this.mapComponent = mapComponent;
        this.mapConfiguration = viewModel.mapConfiguration.getValue();

        if (hasReachabilityConfig()) {
            // Retina tiles need a density of 2.0 or more and a way to serve them: either the
            // standard URL has a scale placeholder or a separate retina URL exists.
            retina = context.getResources().getDisplayMetrics().density >= 2 && (
                    mapConfiguration.getReachability().getUrl() != null &&
                            AboDatabase.hasScalePlaceholder(mapConfiguration.getReachability().getUrl()) ||
                            mapConfiguration.getReachability().getRetinaUrl() != null
            );
        }
    }

    public boolean cancel() {
        // Sets cancelled even without a reachability config. Clearing style makes getTileBaseUrl
        // return null, and a fetch that finishes afterwards ends with the apply task reporting
        // false. The calculating flag is left unchanged.
        cancelled = true;
        if (hasReachabilityConfig()) {
            if (reachabilityLayer != null) {
                mapComponent.removeLayer(reachabilityLayer);
            }
            reachabilityLayer = null;
            style = null;
        }
        return true;
    }

    public final boolean hasReachabilityConfig() {
        return mapConfiguration != null && mapConfiguration.getReachability() != null;
    }

    // A missing bbox or one covering the whole world counts as invalid
    public final boolean isBboxInvalid() {
        // Coordinates are in millionths of a degree, so 180000000 and 360000000 are spans of 180
        // and 360 degrees: a box from -90 to 90 latitude and -180 to 180 longitude.
        return bbox == null || bbox.length != 2 || bbox[0] == null || bbox[1] == null
                || (Math.abs(bbox[0].getLatitudeE6() - bbox[1].getLatitudeE6()) == 180000000 &&
                Math.abs(bbox[0].getLongitudeE6() - bbox[1].getLongitudeE6()) == 360000000);
    }

    public void calculate(Location location, ReachabilityCallback reachabilityCallback) {

        // Prevents overlapping calculations. ReachabilityFetchTask resets the flag once the fetch
        // ends, with a result or an error.
        if (calculating) {
            return;
        }
        calculating = true;

        // These cases report false synchronously, after clearing the flag so a later call can run.
        if (location == null || !hasReachabilityConfig() ||
                TextUtils.isEmpty(mapConfiguration.getReachability().getCalculationUrl())) {
            calculating = false;
            reachabilityCallback.onResult(false);
            return;
        }

        // The callback is held weakly, so a caller that is gone when the fetch ends is not
        // notified. Resetting cancelled lets a new calculation follow an earlier cancel.
        this.callback = new WeakReference<>(reachabilityCallback);
        cancelled = false;

        Integer duration = mapConfiguration.getReachability().getMaxDuration();

        String url = mapConfiguration.getReachability().getCalculationUrl();
        // Fills the maximum duration, the location's x as longitude and its y as latitude, then
        // the current time and date in the formats above, each read from a fresh CalendarDate.
        url = url.replace("$(maxdur)", duration + "");
        url = AboDatabase.replaceIntPlaceholder(url, "longitude", location.getX());
        url = AboDatabase.replaceIntPlaceholder(url, "latitude", location.getY());
        url = AboDatabase.replacePlaceholders(url, "time", timeFormat.format(new CalendarDate().getDate()));
        url = AboDatabase.replacePlaceholders(url, "date", dateFormat.format(new CalendarDate().getDate()));
        viewModel.postBackgroundTask(R.string.haf_map_notification_reachability, new ReachabilityFetchTask(this, url));
    }

    public final void notifyCallback(boolean result) {
        if (callback != null) {
            ReachabilityCallback callback = this.callback.get();
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Reads a four-number array, pairing elements 2 and 0 into the first corner and elements 3 and
     * 1 into the second. A missing field or any other length leaves bbox null, which isBboxInvalid
     * then reports.
     */
    public final void parseBbox(JSONObject obj, String field) {
        bbox = null;
        try {
            JSONArray array = obj.getJSONArray(field);
            if (array.length() == 4) {
                bbox = new GeoPoint[]{
                        new GeoPoint(array.getDouble(2), array.getDouble(0)),
                        new GeoPoint(array.getDouble(3), array.getDouble(1))
                };
            }
        } catch (JSONException ignored) {
        }
    }

    @FunctionalInterface
    @SuppressWarnings("WeakerAccess")
    public interface ReachabilityCallback {
        void onResult(boolean result);
    }

    /**
     * Has no tiles until a fetch has stored a style.
     */
    public class ReachabilityTileProvider implements TileUrlProvider {

        public boolean enabled;

        @Override
        public String getID() {
            return "REACHABILITY";
        }

        @Override
        public String getOfflineUrl() {
            return null;
        }

        @Override
        public String getTileBaseUrl() {
            if (style == null || !hasReachabilityConfig()) return null;

            // Takes the retina URL only on retina screens whose standard URL lacks a scale
            // placeholder; with a placeholder, the standard URL is scaled instead.
            String url = retina && !AboDatabase.hasScalePlaceholder(mapConfiguration.getReachability().getUrl()) ?
                    mapConfiguration.getReachability().getRetinaUrl() : mapConfiguration.getReachability().getUrl();

            // Runs in this order: template resolution, the layer placeholder from the fetched
            // style, scaling, the ld value appended as a further query parameter, then the
            // remaining placeholders.
            url = AboDatabase.replacePlaceholders(UrlBuilder.resolveUrlTemplate(context, url), "layer", style);
            url = AboDatabase.scaleUrl(url, retina);
            if (ldParam != null) {
                url += "&ld=" + ldParam;
            }
            url = AboDatabase.resolveUrlPlaceholders(url);
            return url;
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
            return 1;
        }

        @Override
        public float getZIndex() {
            return 29;
        }

        @Override
        public void provideAdditionalContent(RelativeLayout rl) {
            // not provided
        }

        @Override
        public void removeAdditionalContent(RelativeLayout rl) {
            // not provided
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
        public URL getTileUrl(int zoom, int x, int y) {
            // Cancelling stops tile loading at once, even while the layer is still on the map.
            if (cancelled || !enabled) {
                return null;
            }

            String url = getTileBaseUrl();
            if (url == null) return null;

            url = s.c.a.d.t.h.INSTANCE.buildTileUrl(url, x, y, zoom);
            try {
                return new URL(url);
            } catch (MalformedURLException e) {
                return null;
            }
        }
    }
}
