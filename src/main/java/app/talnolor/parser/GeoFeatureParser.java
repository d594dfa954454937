/*
 * Turns a web result's geo-feature service results into GeoJSON route features and into point
 * locations. getGeoDataRoutes and getLocations both walk every service result frame and keep only
 * HCIServiceResult_GeoFeatureGeoPos results. They resolve each feature's indices against that
 * result's common block. Both use getWebsiteUrl to find a feature's web link through its messages
 * and the common remark list. Nothing is stored between calls, and a null result gives an empty
 * list.
 */
package app.talnolor.parser;

import android.util.Base64;

import app.data.push.GeoJsonFeature;
import app.coroutine.util.CoroutineUtils;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoData;
import de.talnolor.hci.model.HCIGeoFeature;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIMessageTagType;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_GeoFeatureGeoPos;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class GeoFeatureParser {

    /**
     * Processes the given web response as getGeoDataRoutes result and returns
     * all available routes as GeoJsonFeature list
     *
     * @param hciResult {@link HCIResult} containing a webresponse with geographic data
     * @return list of all available routes
     */
    public final List<GeoJsonFeature> getGeoDataRoutes(HCIResult hciResult) throws JSONException {
        // A null result gives an immutable empty list rather than null, so callers can iterate
        // without a check.
        if (hciResult == null) {
            return Collections.emptyList();
        }
        Iterable<HCIServiceResultFrame> iterable = hciResult.getSvcResL();
        ArrayList serviceResults = new ArrayList(CoroutineUtils.collectionSizeOrDefault(iterable, 10));
        // Each frame's result is collected, in frame order, before it is filtered by type.
        for (HCIServiceResultFrame it : iterable) {
            serviceResults.add(it.getRes());
        }
        ArrayList geoFeatureResults = new ArrayList();
        for (Object item : serviceResults) {
            // Only geo-feature results go on; frames of any other service type are dropped without
            // notice.
            if (item instanceof HCIServiceResult_GeoFeatureGeoPos) {
                geoFeatureResults.add(item);
            }
        }
        // routeGroups holds one list of features per geo-feature result; empty lists are left out.
        Collection routeGroups = new ArrayList();
        for (HCIServiceResult_GeoFeatureGeoPos hciGeoFeatureResult : (ArrayList<HCIServiceResult_GeoFeatureGeoPos>) geoFeatureResults) {
            Iterable<HCIGeoFeature> hciGeoFeatureList = hciGeoFeatureResult.getGeoFeatures();
            ArrayList routes = new ArrayList();
            for (HCIGeoFeature geoFeatureResult : hciGeoFeatureList) {
                // geoDataXL holds indices into the common block's geo data list, so one feature
                // can point at several entries and yield several routes.
                Iterable<Integer> xList = geoFeatureResult.getGeoDataXL();
                ArrayList featureRoutes = new ArrayList();
                for (Integer num : xList) {

                    GeoJsonFeature geoJsonFeature = null;
                    HCIGeoData geoData = null;
                    // If there is no common block, or the index lookup gives null, geoData stays
                    // null and this index adds nothing.
                    List<HCIGeoData> commonList = hciGeoFeatureResult.getCommon() != null ? hciGeoFeatureResult.getCommon().getGeoDataL() : null;
                    if (commonList != null) {
                        geoData = AboDatabase.getOrNull(commonList, num);
                    }
                    if (geoData != null) {
                        // The stored data is Base64 text, decoded with the DEFAULT flags. Its
                        // UTF-8 bytes must form a JSON object, or JSONException leaves the method.
                        byte[] decodeBase64 = Base64.decode(geoData.getData(), 0);
                        Charset value = Charsets.UTF_8;
                        // Each feature carries the feature's title and the web link from
                        // getWebsiteUrl, which may be null.
                        geoJsonFeature = new GeoJsonFeature(new JSONObject(new String(decodeBase64, value)), geoFeatureResult.getTitle(), getWebsiteUrl(geoFeatureResult, hciGeoFeatureResult.getCommon()));
                    }
                    if (geoJsonFeature != null) {
                        featureRoutes.add(geoJsonFeature);
                    }
                }
                routes.addAll(featureRoutes);
            }
            // An empty route list becomes null, so the null check below skips it.
            Object nonEmptyRoutes = routes.isEmpty() ? null : routes;
            if (nonEmptyRoutes != null) {
                routeGroups.add(nonEmptyRoutes);
            }
        }
        // The per-result groups are handed to flatten to build the single returned list.
        return CoroutineUtils.flatten(routeGroups);
    }

    /**
     * Returns the points of all geo features as {@link Location} list
     *
     * @param hciResult to process
     * @return list with one location per geo feature point
     */
    public final List<Location> getLocations(HCIResult hciResult) {

        // Unlike getGeoDataRoutes, a null result gives a new mutable empty list here.
        List<Location> locations = new ArrayList<>();

        if (hciResult == null) {
            return locations;
        }

        for (HCIServiceResultFrame frame : hciResult.getSvcResL()) {
            // Frames whose result is not a geo-feature result are skipped.
            HCIServiceResult_GeoFeatureGeoPos hciServiceResultGeoFeature =
                    frame.getRes() instanceof HCIServiceResult_GeoFeatureGeoPos ?
                            (HCIServiceResult_GeoFeatureGeoPos) frame.getRes() : null;

            if (hciServiceResultGeoFeature == null) {
                continue;
            }
            List featureLocations = new ArrayList();
            for (HCIGeoFeature hciGeoFeature : hciServiceResultGeoFeature.getGeoFeatures()) {
                // The icon is found from the feature's icoX in the common icon list. With no
                // common block, a null list is passed, and icon stays null when the lookup gives
                // nothing.
                List<HCIIcon> icoList = hciServiceResultGeoFeature.getCommon() != null ? hciServiceResultGeoFeature.getCommon().getIcoL() : null;
                String icon = null;
                HCIIcon hciIcon = AboDatabase.getOrNull(icoList, hciGeoFeature.getIcoX());
                if (hciIcon != null) {
                    icon = hciIcon.getRes();
                }
                // The web link is looked up once per feature and shared by all its points.
                String websiteUrl = getWebsiteUrl(hciGeoFeature, hciServiceResultGeoFeature.getCommon());
                List pointLocations = new ArrayList();
                for (HCICoord hciCoord : hciGeoFeature.getPoints()) {
                    // Every point of a feature becomes its own Location, titled with the feature's
                    // title or an empty title when it has none.
                    String titleText = hciGeoFeature.getTitle();
                    if (titleText == null) {
                        titleText = "";
                    }
                    Location location = new Location(titleText);
                    location.setIconName(icon);
                    location.setWebsiteURL(websiteUrl);
                    // Each axis is copied only when present, so a missing X, Y or Z leaves the
                    // Location's own default.
                    if (hciCoord.getX() != null) {
                        location.setX(hciCoord.getX().intValue());
                    }
                    if (hciCoord.getY() != null) {
                        location.setY(hciCoord.getY().intValue());
                    }
                    if (hciCoord.getZ() != null) {
                        location.setZ(hciCoord.getZ().intValue());
                    }
                    pointLocations.add(location);
                }
                featureLocations.addAll(pointLocations);
            }
            locations.addAll((List<Location>) featureLocations);
        }
        return locations;
    }

    /**
     * Scans the feature's messages in order and returns the first usable web link, or null when no
     * message qualifies.
     */
    public final String getWebsiteUrl(HCIGeoFeature hciGeoFeature, HCICommon hciCommon) {
        List<HCIRemark> remarkList;

        Iterator<HCIMessage> msgIterator = hciGeoFeature.getMsgL().iterator();
        while (msgIterator.hasNext()) {
            HCIMessage message = msgIterator.next();
            // Only messages tagged RES_GEO_FLY_WEB are considered.
            if (!message.getTagL().contains(HCIMessageTagType.RES_GEO_FLY_WEB)) {
                continue;
            }
            // The message's remX indexes the common remark list; with no common block, a null list
            // is passed to the lookup.
            remarkList = hciCommon != null ? hciCommon.getRemL() : null;
            HCIRemark remark = AboDatabase.getOrNull(remarkList, message.getRemX());
            // The remark must have code WV_URL and txtN WEBVIEW; areEqual accepts null on either
            // side without throwing.
            if (remark != null && Intrinsics.areEqual(remark.getCode(), "WV_URL") && Intrinsics.areEqual(remark.getTxtN(), "WEBVIEW")) {
                String url = remark.getUrl();
                // A null or empty URL does not stop the scan; later messages are still tried.
                if (url != null && url.length() != 0) {
                    return remark.getUrl();
                }
            }
        }

        return null;
    }
}
