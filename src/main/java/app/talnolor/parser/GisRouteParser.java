/*
 * Extracts route geometry, attributes, segments and messages from GIS route web results. Most
 * entry points follow the same path: the first frame's HCIServiceResult_GisRoute, its first
 * connection, then that connection's first section. Any failure along that path is treated as an
 * absent value. decodePolyline turns encoded coordinate strings into points, and the polyline
 * builders merge them by resolving indices against the result's common block. The parser keeps no
 * state, so its methods can be called in any order.
 */
package app.talnolor.parser;

import app.data.push.Attribute;
import app.data.push.FareInfo;
import app.data.push.Message;
import app.data.push.PathSegment;
import app.data.push.RouteOverview;
import app.connection.section.DrawableLineStyleInfo;
import app.talnolor.data.section.RouteSegment;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIDrawableLineStyle;
import de.talnolor.hci.model.HCIGisRoute;
import de.talnolor.hci.model.HCIGisRouteSegment;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIPolyPointLocationRef;
import de.talnolor.hci.model.HCIPolyline;
import de.talnolor.hci.model.HCIPolylineGroup;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_GisRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class GisRouteParser {

    /**
     * Follows the first frame, first connection and first section to that section's GIS route. A
     * failed cast, an empty list or a null anywhere on the way returns null.
     */
    public final HCIGisRoute getGisRoute(HCIResult result) {
        try {
            HCIServiceResult_GisRoute routeResult = (HCIServiceResult_GisRoute) result.getSvcResL().get(0).getRes();
            de.talnolor.hci.model.HCIConnection connection = routeResult.getConL().get(0);
            return connection.getSecL().get(0).getGis();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns at most four attributes: one for each duration that is present, plus a zone
     * attribute when the zone id is non-empty. A null route gives an empty list.
     */
    public List<Attribute> getRouteAttributes(HCIGisRoute gisRoute) {
        List<Attribute> attributes = new ArrayList<>();
        if (gisRoute == null) {
            return attributes;
        }

        if (gisRoute.getDurW2C() != null) {
            attributes.add(new app.data.push.delegate.DefaultAttribute("$DUR_W2C", "", 0, "$DUR_W2C", gisRoute.getDurW2C()));
        }
        if (gisRoute.getDurST() != null) {
            attributes.add(new app.data.push.delegate.DefaultAttribute("$DUR_ST", "", 0, "$DUR_ST", gisRoute.getDurST()));
        }
        if (gisRoute.getDurW2D() != null) {
            attributes.add(new app.data.push.delegate.DefaultAttribute("$DUR_W2D", "", 0, "$DUR_W2D", gisRoute.getDurW2D()));
        }
        if (gisRoute.getAZId() != null && gisRoute.getAZId().length() > 0) {
            attributes.add(new app.data.push.delegate.DefaultAttribute("$ZONE_ARR", "", 0,
                    "$ZONE_ARR", gisRoute.getAZUrl(), gisRoute.getAZName()));
        }

        return attributes;
    }

    public FareInfo getRoutePolyline(HCICommon common, HCIGisRoute gisRoute) {
        FareInfo pd = null;
        if (gisRoute != null) {
            // With a polyline group, the geometry is decoded from it. Without one, an empty
            // builder result receives the description and polyline below.
            if (gisRoute.getPolyG() != null) {
                pd = buildPolylineGroup(common, gisRoute.getPolyG());
            } else {
                pd = new FareInfo.GeometryBuilder().build();
            }
            // Null here means the group could not be built, and that null is returned unchanged.
            if (pd != null) {
                pd.description = gisRoute.getGetDescr();
                pd.polyline = gisRoute.getGetPoly();
            }
        }
        return pd;
    }

    /**
     * Returns null when the journey or its polyline group is missing.
     */
    public FareInfo getJourneyPolyline(HCICommon common, HCIJourney journey) {
        if (journey != null && journey.getPolyG() != null) {
            return buildPolylineGroup(common, journey.getPolyG());
        }
        return null;
    }

    public final FareInfo buildPolylineGroup(HCICommon common, HCIPolylineGroup polylineGroup) {
        try {
            FareInfo.GeometryBuilder builder =
                    new FareInfo.GeometryBuilder();
            // concatenate all polylines contained in the polyG
            for (int i : polylineGroup.getPolyXL()) {
                // polyXL holds indices into the common polyline list. Polylines that decode to
                // null are skipped. A bad index or a null common throws and ends as null in the
                // catch.
                RouteOverview routeOverview = decodePolyline(common, common.getPolyL().get(i));
                if (routeOverview != null) {
                    builder.add(routeOverview);
                }
            }
            // Alternatives are built from the group's view alternatives after all polylines have
            // been added.
            builder.alternatives = AboDatabase.buildGraphNodes(polylineGroup.getViewAlternatives(), common);
            return builder.build();
        } catch (Exception e) {
            return null;
        }
    }

    public FareInfo buildSectionPolyline(HCICommon common, List<HCIConSection> splittedSections) {

        if (splittedSections == null || splittedSections.size() == 0) {
            return null;
        } else {
            FareInfo.GeometryBuilder builder =
                    new FareInfo.GeometryBuilder();
            Iterator<HCIConSection> iterator = splittedSections.iterator();

            while (iterator.hasNext()) {
                HCIConSection section = iterator.next();

                // If any section lacks a GIS route, a polyline group or polyline indices, the
                // whole result is null, even when earlier sections were complete. Null or empty
                // input also gives null.
                if (section.getGis() == null
                        || section.getGis().getPolyG() == null
                        || section.getGis().getPolyG().getPolyXL().isEmpty()) {
                    return null;
                }

                // concatenate all polylines contained in the polyG
                for (int i : section.getGis().getPolyG().getPolyXL()) {

                    // There is no catch here, so a bad index throws to the caller;
                    // getRoutePolylineFromResult catches it and returns null.
                    RouteOverview routeOverview = decodePolyline(common, common.getPolyL().get(i));
                    builder.add(routeOverview);
                }
            }
            return builder.build();
        }
    }

    public FareInfo getRoutePolylineFromResult(HCIResult result) {
        try {
            HCIServiceResult_GisRoute serviceResult = (HCIServiceResult_GisRoute) result.getSvcResL().get(0).getRes();
            HCIGisRoute gisRoute = getGisRoute(result);
            // getRoutePolyline is tried first. It gives null when the first section has no GIS
            // route or its group could not be built.
            FareInfo polyline = getRoutePolyline(serviceResult.getCommon(), gisRoute);

            if (polyline != null) {
                return polyline;
            } else {
                // get section
                de.talnolor.hci.model.HCIConnection connection = serviceResult.getConL().get(0);

                // The fallback uses the child sections of the first section.
                de.talnolor.hci.model.HCIConSection section = connection.getSecL().get(0);

                // concatenate the polylines of all child sections
                return buildSectionPolyline(serviceResult.getCommon(), section.getChildSecL());
            }
        } catch (Exception e) {
            // Failures anywhere, including inside buildSectionPolyline, become null.
            return null;
        }
    }

    /**
     * Decodes polyline
     *
     * @param hciPolyline containing encoded geo data
     * @return RouteOverview
     *
     */
    public final RouteOverview decodePolyline(HCICommon hciCommon, HCIPolyline hciPolyline) {
        try {
            // A polyline without an encoded coordinate string gives null, which the group builder
            // skips.
            if (hciPolyline == null || hciPolyline.getCrdEncYX() == null) {
                return null;
            }
            // The line style is looked up by index in the common draw style list and may be null.
            HCIDrawableLineStyle drawLine = AboDatabase.getOrNull(hciCommon.getLDrawStyleL(), hciPolyline.getLDrawStyleX());
            DrawableLineStyleInfo lineStyleInfo = new DrawableLineStyleInfo(hciCommon, drawLine, null);

            String encodedString = hciPolyline.getCrdEncYX();
            ArrayList<GeoPoint> coordinates =
                    null;

            // An empty string leaves coordinates null, but locations are still attached below.
            if (encodedString != null && !encodedString.equals("")) {
                int len = encodedString.length();
                int index = 0;
                coordinates = new ArrayList<>();
                // rlat and rlon keep running sums, because every decoded value is a delta from the
                // previous point.
                int rlat = 0;
                int rlon = 0;

                // Each point is two variable-length values, latitude then longitude. Each value is
                // made of 5-bit chunks stored as the character code minus 63.
                while (index < len) {
                    int shift = 0;
                    int result = 0;

                    int decodedvalue;
                    int ylat;
                    int xlon;
                    // A chunk value of 32 or more carries the continuation flag, so reading goes
                    // on. The low five bits are shifted into result at 0, 5, 10 and so on.
                    do {
                        // A string that ends in the middle of a value makes charAt throw, and the
                        // outer catch turns that into null.
                        ylat = encodedString.charAt(index++) - 63;
                        decodedvalue = ylat & 31;
                        result |= decodedvalue << shift;
                        shift += 5;
                    } while (ylat >= 32);

                    // The lowest bit holds the sign: odd values decode to ~(result >> 1) and even
                    // ones to result >> 1. For "A@", 'A' gives 2, which decodes to +1, and '@'
                    // gives 1, which decodes to -1.
                    rlat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
                    shift = 0;
                    result = 0;

                    do {
                        xlon = encodedString.charAt(index++) - 63;
                        int chunk = xlon & 31;
                        result |= chunk << shift;
                        shift += 5;
                    } while (xlon >= 32);

                    rlon += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
                    // Both sums are multiplied by 10 before the GeoPoint is built, so "A@" at the
                    // start of a string gives (10, -10).
                    coordinates.add(new GeoPoint(rlat * 10, rlon * 10));
                }
            }

            List<de.talnolor.hci.model.HCIPolyPointLocationRef> hciPolyPoints = hciPolyline.getPpLocRefL();
            HashMap<Integer, Location> locationHashMap = new HashMap<>();
            HciLocationMapper mapper = new HciLocationMapper();
            // Each poly point reference maps its point index ppIdx to the resolved location.
            // References without ppIdx are dropped, and a later duplicate index replaces an
            // earlier one.
            for (HCIPolyPointLocationRef pp : hciPolyPoints) {
                Location location = mapper.toLocation(AboDatabase.getOrNull(hciCommon.getLocL(), pp.getLocX()), hciCommon);
                if (pp.getPpIdx() != null) {
                    locationHashMap.put(pp.getPpIdx(), location);
                }
            }

            RouteOverview ro = new RouteOverview(coordinates, lineStyleInfo);
            ro.locations = locationHashMap;

            return ro;

        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Route-level messages come first, then each segment's messages in segment order; the route
     * must not be null.
     */
    public final List collectRouteMessages(HCIGisRoute route) {
        List<HCIMessage> messages = new ArrayList<>();
        if (route.getMsgL() != null) {
            // add global route messages
            messages.addAll(route.getMsgL());
        }
        List<de.talnolor.hci.model.HCIGisRouteSegment> routeSegL = route.getSegL();
        if (routeSegL != null) {
            // add segment related messages
            for (int i = 0; i < routeSegL.size(); i++) {
                messages.addAll(routeSegL.get(i).getMsgL());
            }
        }
        return messages;
    }

    /**
     * Returns null when the first section has no segment list or when any step fails.
     */
    public Vector<PathSegment> getRouteSegments(HCIResult result) {
        try {
            HCIServiceResult_GisRoute serviceResult = (HCIServiceResult_GisRoute) result.getSvcResL().get(0).getRes();
            HCIConnection connection = serviceResult.getConL().get(0);
            HCIConSection section = connection.getSecL().get(0);
            // get segments
            if (section.getGis().getSegL() != null) {
                // get segment array
                return createSegmentWrappers(section.getGis().getSegL(), serviceResult.getCommon());
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Wraps the route segments into RouteSegment objects
     *
     * @param routeSegments list of route segments
     * @return Vector of RouteSegment
     */
    public Vector<PathSegment> createSegmentWrappers(List<HCIGisRouteSegment> routeSegments, HCICommon hciCommon) {
        // Returns null for a null or empty list, or on any failure. Otherwise it gives one
        // RouteSegment per segment, in input order.
        try {
            if (routeSegments != null && routeSegments.size() > 0) {
                Vector<PathSegment> segments = new Vector<>();

                for (HCIGisRouteSegment segment : routeSegments) {
                    // create a RouteSegment from current segment
                    segments.addElement(new RouteSegment(segment, hciCommon));
                }
                return segments;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Gets the route messages from result
     *
     * @param hciResult to use
     * @return List of route messages
     */
    public List<Message> getRouteMessages(HCIResult hciResult) {
        // Returns null when no GIS route is found; otherwise a list, possibly empty, filled by
        // addMessages.
        HCIGisRoute gisRoute = getGisRoute(hciResult);
        List<Message> routeMessages = null;
        if (gisRoute != null) {
            HCICommon common = null;
            // The common block is read separately and stays null if the cast fails, but messages
            // are still added.
            try {
                common = ((HCIServiceResult_GisRoute) hciResult.getSvcResL().get(0).getRes()).getCommon();
            } catch (Throwable e) {
            }
            routeMessages = new ArrayList<>();
            AboDatabase.addMessages(routeMessages, collectRouteMessages(gisRoute), common, false, null);
        }
        return routeMessages;
    }

}
