/*
 * Runs as a background thread that collects map locations for the visible area and turns each one
 * into marker parameters with a bitmap. buildRequests walks the selected quick-selection groups
 * and their layers and fills two maps. requestCache holds requests for the shared repository
 * search, keyed by group id, filter attribute or "DEFAULT". groupRequests holds requests for
 * location groups that have their own URL or alternative provider, keyed by group id. run holds a
 * lock on the class, builds the requests if groupRequests is still null, loads each group's
 * locations, runs one repository search over all cached requests, renders both lists with
 * addBubbles and passes the result to every registered callback.
 */
package app.map.overlay2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Floor;
import app.data.push.Product;
import app.display.LocationIcons;
import app.display.ProductGroups;
import app.talnolor.util.AboDatabase;
import app.location.request.LocationRepositoryFactory;
import app.location.request.LocationRequestParams;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.pojo.LocationGroup;
import de.talnolor.maps.pojo.LocationLayer;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.GraphicUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BubbleLoader extends Thread {
    public final MobilityMap mobilityMap;
    public final MapSettings filter;
    public final float zoom;
    public final Context appContext;
    public final GeoPoint[] bounds;
    public final GeoPoint center;
    public final int radius;
    /**
     * Listeners told of the result, a cancellation or an error. The constructor adds its callback
     * only when it is non-null, so this list may be empty.
     */
    public final List<Callback> callbacks = new LinkedList<>();
    public final boolean preferOffline;
    /**
     * Created by buildRequests and null before that. getRequest stores into it only once it
     * exists.
     */
    public Map<String, LocationRequestParams> requestCache;
    /**
     * Locations returned by loadGroupLocations for the entries of groupRequests; run renders them
     * after the repository search results.
     */
    public List<Location> pendingLocations;
    /**
     * run calls buildRequests only while this is null, so a non-null value means the requests
     * count as already built.
     */
    public Map<String, LocationRequestParams> groupRequests;
    /**
     * When non-null, its graphIndex, subGraphIndex and order are copied into minDuration,
     * maxDuration and walkSpeed of the requests built by buildRequests.
     */
    public Floor settings;
    /**
     * Pixel size that fallback icons are scaled to in addBubbles.
     */
    public final int markerDiameter;
    /**
     * Set by interrupt next to the thread's own flag. The thread flag can be cleared again, for
     * example by Thread.interrupted(), but this one stays set.
     */
    public boolean interrupted;

    /**
     * onResult receives null when buildRequests finds nothing to request, and a list otherwise.
     */
    public interface Callback {
        void onResult(Vector<LocationParams> result);
        void onCancelled();
        void onError();
    }

    /**
     * Leaves center null and radius 0, so getRequest relies on bounds alone, and
     * loadGroupLocations never derives a bounding box from a center.
     */
    public BubbleLoader(Context context, Callback callback, MobilityMap mobilityMap, MapSettings filter, GeoPoint[] bounds, boolean preferOffline) {
        this(context, callback, mobilityMap, filter, bounds, null, 0, preferOffline);
    }

    public BubbleLoader(Context context, Callback callback, MobilityMap mobilityMap, MapSettings filter, GeoPoint[] bounds, GeoPoint center, int radius, boolean preferOffline) {
        // Only the application context is kept; it is used for inflating views, reading resources
        // and running searches during run.
        this.appContext = context.getApplicationContext();
        this.mobilityMap = mobilityMap;
        this.filter = filter;
        // The zoom is fixed here, so later changes to the filter's zoom level do not affect this
        // loader.
        this.zoom = filter.zoomLevel;
        this.center = center;
        this.radius = radius;
        this.bounds = bounds;
        this.preferOffline = preferOffline;

        markerDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_default_diameter);
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /** The products of the location whose class has a bit of the product group's bitfield. */
    public static List<Product> getProductsInGroup(Location location, int bitfield) {
        List<Product> products = new ArrayList<>();
        for (Product product : location.getProducts()) {
            // Keeps a product when its class shares at least one bit with the bitfield. For
            // example, class 4 with bitfield 6 gives 4, so it is kept; class 8 with bitfield 6
            // gives 0, so it is dropped.
            if ((product.getProductClass() & bitfield) != 0) {
                products.add(product);
            }
        }
        return products;
    }

    /**
     * Finds the location group with the given id and loads its locations through the alternative
     * provider, or else through the group URL. The result is a Vector, which is empty when no
     * group matches, nothing loads, or the thread was interrupted.
     */
    public final List<Location> loadGroupLocations(String groupId, LocationRequestParams request) {
        for (LocationGroup group : mobilityMap.getLocationGroup()) {
            // Once interrupted, every remaining group is skipped and the method ends with an empty
            // list.
            if (isInterrupted()) {
                continue;
            }
            if (group.getId().equals(groupId)) {

                if (!TextUtils.isEmpty(group.getAlternativeProvider())) {
                    // The shared registry is created on first use and reused by later loaders.
                    if (MapSourceRegistry.instance == null) {
                        MapSourceRegistry.instance = new MapSourceRegistry();
                    }
                    MapSourceRegistry registry = MapSourceRegistry.instance;
                    String alternativeProvider = group.getAlternativeProvider();
                    LocationSource source = null;
                    if (!TextUtils.isEmpty(alternativeProvider)) {
                        // Provider instances are cached by class name in the registry, so one
                        // instance serves every later lookup of that provider.
                        source = registry.sources.get(alternativeProvider);
                        if (source == null) {
                            // Instantiate the configured provider class once and cache it
                            try {
                                // The provider name must be a class extending LocationSource with
                                // a public no-argument constructor. Any failure leaves source
                                // null.
                                source = Class.forName(alternativeProvider).asSubclass(LocationSource.class).newInstance();
                                if (source != null) {
                                    registry.sources.put(alternativeProvider, source);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (source != null) {
                        List<Location> list = source.findLocations(appContext, request);
                        return list != null ? new Vector<>(list) : new Vector<>();
                    }
                    // If the provider can't be obtained, this group's URL is not tried; the loop
                    // moves on to the remaining groups.
                    continue;
                }

                String url = group.getUrl();
                if (url != null && !TextUtils.isEmpty(url)) {
                    UrlLocationSource urlLocationSource = new UrlLocationSource(url);

                    // A box is derived from center and radius only when the request has no box
                    // yet. With bounds set, getRequest has already filled the box, so this applies
                    // to loaders built around a center.
                    if (request != null && center != null && radius > 0) {
                        if (request.boundingBoxLL == null || request.boundingBoxUR == null) {
                            // Points at distance radius from the center at angles 0, 180, 90 and
                            // 270 are passed to getBoundingBox, which yields the two corners
                            // stored below.
                            GeoPoint topLeft = GeoUtils.getDestinationPoint(center, radius, 0.0F);
                            GeoPoint bottomRight = GeoUtils.getDestinationPoint(center, radius, 180.0F);
                            float angleTopRight = 90.0F;
                            GeoPoint topRight = GeoUtils.getDestinationPoint(center, radius, angleTopRight);
                            float angleBottomLeft = 270.0F;
                            GeoPoint bottomLeft = GeoUtils.getDestinationPoint(center, radius, angleBottomLeft);
                            GeoPoint[] boundingBox = GeoUtils.getBoundingBox(
                                    topLeft,
                                    bottomRight,
                                    topRight,
                                    bottomLeft);
                            // This changes the request object itself, which is the same instance
                            // held in groupRequests.
                            request.boundingBoxLL = boundingBox[0];
                            request.boundingBoxUR = boundingBox[1];
                        }
                    }
                    List<Location> locations = urlLocationSource.findLocations(appContext, request);
                    return new Vector<>(locations);
                }
            }
        }
        return new Vector<>();
    }

    /**
     * Appends one LocationParams to result for each location, in input order; a null list adds
     * nothing. With VIEW_MODE enabled, LO and SB locations that have products get a popup bitmap
     * with one row of line signets per product group. PO locations get a popup with group icons
     * only. All other locations use the fallback icon.
     */
    public final void addBubbles(List<Location> locations, List<LocationParams> result) {
        LocationParams location;

        if (locations != null) {
            for (Location loc : locations) {
                LocationParamsType type = LocationParamsType.BUBBLE;
                Bitmap bitmap = null;
                if (filter.isEnabled("VIEW_MODE")) {

                    // This setting defaults to true when absent. It chooses the layout that
                    // includes the station name.
                    boolean showText = MainConfig.instance.getBoolean("MAP_BUBBLE_WITH_TEXT", true);
                    int backgroundImage = R.drawable.haf_map_haltestellen;
                    View contentView = null;
                    if ((loc.getViewMode() == TalnolorDataTypes.LocationViewMode.LO || loc.getViewMode() == TalnolorDataTypes.LocationViewMode.SB) && loc.getProducts().size() != 0) {
                        // Unspecified measure specs let each view report its natural width, which
                        // is later used to size the bitmap.
                        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                        int layout = showText ? R.layout.haf_view_mobilitymap_product_popup_text : R.layout.haf_view_mobilitymap_product_popup_no_text;
                        contentView = View.inflate(appContext, layout, null);
                        contentView.findViewById(R.id.view_mobilitymap_popup_background).setBackgroundResource(backgroundImage);

                        TextView textText = contentView.findViewById(R.id.text_mobilitymap_popup_station);
                        if (showText && textText != null) {
                            textText.setText(loc.getName());
                            textText.measure(wSpec, hSpec);
                        }

                        LinearLayout listProducts = contentView.findViewById(R.id.list_mobilitymap_popup_products);
                        listProducts.setOrientation(LinearLayout.VERTICAL);
                        int lineWSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int lineHSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        LayoutInflater inflater = LayoutInflater.from(appContext);
                        ProductGroups pgroups = new ProductGroups(appContext, R.array.haf_prodgroups_line_list, loc);
                        int maxWidth = 0;
                        // one line per product group: group icon followed by the line signets
                        for (int i = 0; i < pgroups.indices.length; i++) {
                            int groupIcon = pgroups.getGroupValue(i);
                            LinearLayout lineEntry = (LinearLayout) inflater.inflate(R.layout.haf_view_mobilitymap_product_line_entry, listProducts, false);
                            ((ImageView) lineEntry.findViewById(R.id.image_mobilitymap_popup_product)).setImageResource(groupIcon);
                            for (Product product : getProductsInGroup(loc, pgroups.getBitfield(i))) {
                                ProductSignetView signet = (ProductSignetView) inflater.inflate(R.layout.haf_view_mobilitymap_signet, lineEntry, false);
                                signet.setProduct(product);
                                // Signets that report themselves empty are not added, so a row may
                                // show only the group icon.
                                if (!signet.isEmpty()) {
                                    lineEntry.addView(signet);
                                }
                            }
                            lineEntry.measure(lineWSpec, lineHSpec);
                            if (lineEntry.getMeasuredWidth() > maxWidth) {
                                maxWidth = lineEntry.getMeasuredWidth();
                            }
                            listProducts.addView(lineEntry);
                        }

                        Resources resources = appContext.getResources();
                        String description = "";
                        for (int i = 0; i < pgroups.indices.length; i++) {
                            String lines = "";
                            for (Product product : getProductsInGroup(loc, pgroups.getBitfield(i))) {
                                if (!TextUtils.isEmpty(product.getIcon().getDescription())) {
                                    lines = lines + product.getShortName() + ", ";
                                }
                            }
                            String prefix = description + pgroups.getName(i) + " ";
                            if (lines.length() > 2) {
                                lines = lines.substring(0, lines.length() - 2);
                            }
                            description = prefix + lines + " ";
                        }
                        listProducts.setContentDescription(resources.getString(R.string.haf_descr_map_productlines, description));

                        int textWidth = 0;
                        if (showText && textText != null) {
                            textWidth = textText.getMeasuredWidth();
                        }
                        // Takes the wider of the widest row and the station text, capped at 216 dp
                        // in pixels. At density 2.0 the cap is 432, so a 300 px row with 500 px
                        // text gives 432.
                        maxWidth = Math.min(Math.max(maxWidth, textWidth), (int) ((216 * appContext.getResources().getDisplayMetrics().density)));

                        // The popup view is drawn at that width. A null result here falls through
                        // to the icon fallback below.
                        bitmap = AboDatabase.viewToBitmap(appContext, contentView, maxWidth);
                    } else if (loc.getViewMode() == TalnolorDataTypes.LocationViewMode.PO && loc.getProducts().size() != 0) {
                        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                        int layout = showText ? R.layout.haf_view_mobilitymap_product_popup_text : R.layout.haf_view_mobilitymap_product_popup_no_text;
                        contentView = View.inflate(appContext, layout, null);
                        contentView.findViewById(R.id.view_mobilitymap_popup_background).setBackgroundResource(backgroundImage);

                        TextView textText = contentView.findViewById(R.id.text_mobilitymap_popup_station);
                        if (showText) {
                            textText.setText(loc.getName());
                            textText.measure(wSpec, hSpec);
                        }

                        int maxWidth = 0;
                        LinearLayout listProducts = contentView.findViewById(R.id.list_mobilitymap_popup_products);
                        ProductGroups pgroupsA = new ProductGroups(appContext, R.array.haf_prodgroups_line_list, loc);
                        // only icons
                        for (int i = 0; i < pgroupsA.indices.length; i++) {
                            ImageView icon = new ImageView(appContext);
                            icon.setImageResource(pgroupsA.getGroupValue(i));
                            int size = appContext.getResources().getDimensionPixelSize(R.dimen.haf_prod_icon_small_size);
                            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(size, size);
                            listProducts.addView(icon, ll);
                        }

                        // The whole icon list is measured at once, because its icons are plain
                        // views rather than separately measured rows.
                        listProducts.measure(wSpec, hSpec);
                        if (listProducts.getMeasuredWidth() > maxWidth) {
                            maxWidth = listProducts.getMeasuredWidth();
                        }
                        if (showText) {
                            if (textText.getMeasuredWidth() > maxWidth) {
                                maxWidth = textText.getMeasuredWidth();
                            }
                        }
                        // The same 216 dp cap as in the line popup.
                        maxWidth = Math.min(maxWidth, (int) ((216 * appContext.getResources().getDisplayMetrics().density)));

                        bitmap = AboDatabase.viewToBitmap(appContext, contentView, maxWidth);
                    }
                }
                // Used when VIEW_MODE is off, the view mode doesn't match, the location has no
                // products, or rendering gave no bitmap. The type becomes NORMAL even if the icon
                // bitmap is still null.
                if (bitmap == null) {
                    bitmap = new LocationIcons(appContext, loc).getMapBitmap();

                    if(bitmap != null) {
                        bitmap = GraphicUtils.scale(bitmap, markerDiameter);
                    }

                    type = LocationParamsType.NORMAL;
                }

                // The bitmap may be null here; LocationParams is built regardless.
                location = new LocationParams(loc, bitmap, type);
                result.add(location);
            }
        }
    }

    /**
     * With enableCache and an existing requestCache, the same key always returns the same object.
     * This lets repeated calls in buildRequests merge masks, flags and filters into one request.
     * Without caching, each call builds a fresh request.
     */
    public final LocationRequestParams getRequest(String groupId, boolean enableCache) {
        LocationRequestParams spiceRequest;

        if (enableCache && requestCache != null && requestCache.containsKey(groupId)) {
            spiceRequest = requestCache.get(groupId);
        } else {
            spiceRequest = new LocationRequestParams();
            if (bounds != null) {
                // Reorders the two corners so the order of bounds doesn't matter. For example,
                // (52.5e6, 13.2e6) and (52.4e6, 13.5e6) give lower-left (52.4e6, 13.2e6) and
                // upper-right (52.5e6, 13.5e6). At least two entries are required.
                int minLat = Math.min(bounds[0].getLatitudeE6(), bounds[1].getLatitudeE6());
                int maxLat = Math.max(bounds[0].getLatitudeE6(), bounds[1].getLatitudeE6());
                int minLon = Math.min(bounds[0].getLongitudeE6(), bounds[1].getLongitudeE6());
                int maxLon = Math.max(bounds[0].getLongitudeE6(), bounds[1].getLongitudeE6());

                GeoPoint bbox1 = new GeoPoint(minLat, minLon);
                GeoPoint bbox2 = new GeoPoint(maxLat, maxLon);
                spiceRequest.boundingBoxLL = bbox1;
                spiceRequest.boundingBoxUR = bbox2;
                spiceRequest.useBoundingBox = true;
            } else if (center != null) {
                // Without bounds, the center becomes the request location and radius is stored in
                // minTransfers. With neither bounds nor center, no area is set.
                spiceRequest.location = center.asLocation(0);
                spiceRequest.minTransfers = radius;
                spiceRequest.useBoundingBox = false;
            }

            // The fractional part of the zoom is dropped, so 14.7 becomes 14.
            spiceRequest.originIndex = (int) zoom;

            spiceRequest.includeFoot = preferOffline;

            // Only cached requests end up in the single repository search made by run.
            if (enableCache && requestCache != null) {
                requestCache.put(groupId, spiceRequest);
            }
        }
        return spiceRequest;
    }

    /**
     * Creates new collections each call, so earlier requests are discarded. Returns false, after
     * calling onResult(null) on every callback, when no request would produce results.
     */
    public boolean buildRequests() {
        requestCache = new HashMap<>();
        pendingLocations = new Vector<>();
        groupRequests = new HashMap<>();

        // Convert selected locationgroups to requests
        for (QuickSelectionGroup sg : mobilityMap.getQuickSelectionGroup()) {
            // A group is skipped only when its button doesn't modify settings and the filter
            // hasn't selected it.
            if (!sg.getButtonModifiesSettings() && !filter.isGroupSelected(sg)) {
                continue;
            }
            for (QuickSelectionItem si : sg.getQuickSelectionItem()) {
                LocationLayer layer = si.getLayerRef();
                if (layer != null) {
                    // Layers above the current zoom are skipped. For example, a minimum zoom of 15
                    // at zoom 14.5 is skipped.
                    if (layer.getMinZoomlevel() != null && layer.getMinZoomlevel() > zoom) {
                        continue;
                    }
                } else {
                    continue;
                }
                if (filter.isItemSelected(si)) {
                    String layerId = layer.getId();

                    // The first location group that contains a layer with this id is chosen.
                    // Layers that belong to no group are ignored.
                    LocationGroup selGroup = null;
                    List<LocationGroup> allLocationGroups = mobilityMap.getLocationGroup();
                    for (LocationGroup group : allLocationGroups) {
                        boolean found = false;
                        for (LocationLayer l : group.getLocationLayer()) {
                            if (l.getId().equals(layerId)) {
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            selGroup = group;
                            break;
                        }
                    }

                    if (selGroup == null)
                        continue;

                    // Groups without a URL or provider that use geo-feature requests get a cached
                    // request marked hasCenter. Groups without a URL or provider that don't use
                    // them fall through to the product-mask handling.
                    if (TextUtils.isEmpty(selGroup.getUrl()) && TextUtils.isEmpty(selGroup.getAlternativeProvider())) {
                        if (selGroup.getUseGeoFeatureRequest()) {
                            LocationRequestParams spice = getRequest(selGroup.getId(), true);
                            spice.hasCenter = true;
                            continue;
                        }
                    } else {
                        String id = selGroup.getId();
                        // Each URL or provider group gets one uncached request, reused across its
                        // layers so their POI categories add up. It is kept out of requestCache,
                        // so the repository search never sends it.
                        LocationRequestParams spice = groupRequests.get(id);
                        if (spice == null) {
                            spice = getRequest(id, false);
                        }
                        if (!layer.getPoiCategory().isEmpty()) {
                            spice.addFilterLines(layer.getPoiCategory());
                        }
                        if (settings != null) {
                            spice.minDuration = settings.graphIndex;
                            spice.maxDuration = settings.subGraphIndex;
                            spice.walkSpeed = settings.order;
                        }
                        groupRequests.put(id, spice);
                        continue;
                    }

                    // Layers with a product mask share one cached request keyed by their filter
                    // attribute, or by "DEFAULT" when the attribute is empty. Masks are ORed into
                    // count, for example 3 | 4 = 7, and the 2 bit of flags is set once count is
                    // non-zero.
                    if (layer.getProductMask() != null) {
                        String attribute = layer.getFilterAttribute();
                        String groupName = ("DEFAULT");
                        if (attribute != null && !TextUtils.isEmpty(attribute)) {
                            groupName = attribute;
                        }
                        LocationRequestParams spice = getRequest(groupName, true);
                        int count = spice.count;
                        spice.count = count | layer.getProductMask();
                        if (spice.count != 0) {
                            spice.flags |= 2;
                        }
                        if (settings != null) {
                            spice.minDuration = settings.graphIndex;
                            spice.maxDuration = settings.subGraphIndex;
                            spice.walkSpeed = settings.order;
                        }
                        if (attribute != null && !TextUtils.isEmpty(attribute)) {
                            spice.excludedLines.add(attribute);
                        }
                    } else {
                        // POI categories alone set neither flags nor hasCenter. A DEFAULT request
                        // with only POI filters therefore doesn't prevent the noRequests result
                        // below.
                        if (!layer.getPoiCategory().isEmpty()) {
                            LocationRequestParams spice = getRequest("DEFAULT", true);
                            spice.addFilterLines(layer.getPoiCategory());
                        }
                    }
                }
            }
        }

        // There is something to load when any group request exists, or any cached request has
        // flags or hasCenter set.
        boolean noRequests = groupRequests.isEmpty();
        for (Map.Entry<String, LocationRequestParams> entry : requestCache.entrySet()) {
            if (entry.getValue().flags != 0 || entry.getValue().hasCenter) {
                noRequests = false;
                break;
            }
        }

        if (noRequests) {
            for (Callback callback : callbacks) {
                callback.onResult(null);
            }
        }

        return !noRequests;
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // Set after the thread flag, so isInterrupted reports the interrupt even if the thread
        // flag is later cleared.
        interrupted = true;
    }

    @Override
    public boolean isInterrupted() {
        // Checked by loadGroupLocations and run to stop work early.
        return super.isInterrupted() || interrupted;
    }

    @Override
    public void run() {
        // Locking on the class lets only one loader in the process run at a time. A loader that
        // waits here checks for interruption once it gets the lock.
        synchronized (BubbleLoader.class) {
            // Return immediately on interrupt
            if (isInterrupted()) {
                for (Callback callback : callbacks) {
                    callback.onCancelled();
                }
                return;
            }
            // build new request
            if (groupRequests == null) {
                // When buildRequests returns false, the callbacks have already received
                // onResult(null), so nothing more is reported.
                if (!buildRequests()) {
                    return;
                }
            }

            // Group sources are queried one after another before the repository search, and all
            // their locations are collected in pendingLocations.
            for (Map.Entry<String, LocationRequestParams> entry : groupRequests.entrySet()) {
                pendingLocations.addAll(loadGroupLocations(entry.getKey(), entry.getValue()));
            }

            try {
                LocationRequestParams[] requests = requestCache.values().toArray(new LocationRequestParams[0]);
                // All cached requests are sent in one search, with an empty list given as the
                // default result.
                List<Location> locations = CoroutineUtils.resultOrDefault(LocationRepositoryFactory.createRepository(appContext).search(requests), Collections.emptyList());

                Vector<LocationParams> result = new Vector<>();
                // Repository locations come first in the result, followed by the group source
                // locations.
                addBubbles(locations, result);
                addBubbles(pendingLocations, result);

                // An interrupt that arrives while loading or rendering turns the finished result
                // into onCancelled.
                if (isInterrupted()) {
                    for (Callback callback : callbacks) {
                        callback.onCancelled();
                    }
                    return;
                }

                // Hand a copy of the result to the callbacks
                Vector<LocationParams> tmp = new Vector<>(result);
                // All callbacks receive the same copied Vector instance.
                for (Callback callback : callbacks) {
                    callback.onResult(tmp);
                }
            } catch (Exception e) {

                // Any exception from the search or from rendering is reported as onError to each
                // callback, and no result is delivered.
                for (Callback callback : callbacks) {
                    callback.onError();
                }
            }
        }
    }
}
