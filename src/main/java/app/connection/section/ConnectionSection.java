/*
 * Wraps one section of a routed connection as a displayable leg, building its messages, attribute
 * list, path segments, geometry, product and a traffic overview eagerly in the constructor. Most
 * data comes from the section's GIS route, resolved through index lookups into the shared common
 * tables. A section counts as loaded once geometry is set, either by the constructor, by the
 * child-section fallback, or later through setRoute after loadData's task runs. updateAttributes
 * relies on the route attributes always sitting at the end of the attribute collection, so other
 * code must append after them only before a later update.
 */
package app.connection.section;

import de.talnolor.data.TalnolorDataTypes;

import android.text.TextUtils;

import app.data.push.Attribute;
import app.data.push.FareInfo;
import app.data.push.Icon;
import app.data.push.IndexedList;
import app.data.push.JourneyInfo;
import app.data.push.Leg;
import app.data.push.PathSegment;
import app.data.push.Product;
import app.data.push.Route;
import app.data.push.RouteOverview;
import app.data.push.Message;
import app.data.push.Stop;
import app.data.push.Style;
import app.talnolor.parser.GisRouteParser;
import app.talnolor.parser.HciLocationMapper;
import app.talnolor.util.AboDatabase;
import app.navigation.SettingsHolder;
import app.net.AsyncTaskFactory;

import b.a.u.delegate.AttributeCollection;
import b.a.u.delegate.AttributeNode;
import app.data.push.delegate.DefaultAttribute;
import b.a.u.delegate.DefaultLineStyle;

import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.Location;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConSectionType;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIGisRoute;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIMessageType;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCITrafficMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ConnectionSection implements Leg, SectionDisplay {
    public final ConnectionImpl context;
    /**
     * Number of trailing attributes added by the last updateAttributes call; they are the ones
     * removed on the next call.
     */
    public int attributeCount;
    public List<Message> messages;
    public FareInfo geometry;
    /**
     * Built only when the route has traffic messages and a common block; otherwise null.
     */
    public Route overview;
    public final HCIConnection connection;
    public final HCIConSection section;
    public final HCICommon common;
    public final int sectionIndex;
    public Product product;
    public AttributeCollection<Attribute> attributes;
    public Vector<PathSegment> paths;

    public ConnectionSection(ConnectionImpl context, HCIConnection connection, HCICommon common, int index) {
        this.context = context;
        this.connection = connection;
        // Throws if index is outside the connection's section list.
        this.section = connection.getSecL().get(index);
        this.common = common;
        this.sectionIndex = index;

        // Messages
        this.messages = new ArrayList<>();
        // Section messages go first, then GIS messages, then route messages from the parser
        // further down.
        AboDatabase.addMessages(messages, section.getMsgL(), common, false, null);
        if (section.getGis() != null) {
            AboDatabase.addMessages(messages, section.getGis().getMsgL(), common, false, null);
        }

        // Attributes
        this.attributes = new AttributeCollection<>();

        // Each child section with a resolvable product becomes one attribute, carrying the
        // product's large icon URL.
        for (int i = 0; i < section.getChildSecL().size(); i++) {
            HCIConSection childSection = section.getChildSecL().get(i);
            Product product = createProduct(common, childSection.getGis());
            if (product != null) {
                // With the "baim" request option, the attribute text is the child's remarks joined
                // with ", " instead of the product icon name, and a distance is added.
                if (SettingsHolder.instance.getRequestOptionMap().containsKey("baim")) {
                    StringBuilder remarkBuilder = new StringBuilder();
                    if (childSection.getGis() != null && childSection.getGis().getRRefL() != null)
                        for (int remarkRef : childSection.getGis().getRRefL()) {
                            if (remarkBuilder.length() > 0)
                                remarkBuilder.append(", ");
                            remarkBuilder.append(common.getRemL().get(remarkRef).getTxtN());
                        }
                    // Stays empty when the child has no distance or a distance of 0.
                    String distance = "";
                    if (childSection.getGis() != null && childSection.getGis().getDist() != null && childSection.getGis().getDist() != 0) {
                        distance = childSection.getGis().getDist().toString();
                    }
                    // Both casts hold because createProduct only returns HciProductData; the
                    // "$WALK_TEXT" and "$DIST" strings are passed together with the remark text
                    // and the distance.
                    attributes.items.add(new AttributeNode<>(new DefaultAttribute(((IconProductInfo) ((HciProductData) product).getIcon()).getLargeUrl(), remarkBuilder.toString(), -1, "$WALK_TEXT", remarkBuilder.toString(), "$DIST", distance)));
                } else {
                    // Child attributes use priority -1, while section remarks below use the
                    // remark's own priority.
                    attributes.items.add(new AttributeNode<>(new DefaultAttribute(((IconProductInfo) ((HciProductData) product).getIcon()).getLargeUrl(), ((IconProductInfo) ((HciProductData) product).getIcon()).name, -1)));
                }
            }
        }

        if (section.getGis() != null && section.getGis().getRRefL() != null) {
            for (int remarkRef : section.getGis().getRRefL()) {
                HCIIcon icon = AboDatabase.getOrNull(common.getIcoL(), common.getRemL().get(remarkRef).getIcoX());
                // Deviation sections and remarks without an icon get an empty icon resource, but
                // the remark text and priority are still used.
                attributes.items.add(new AttributeNode<>(new DefaultAttribute(getType() != TalnolorDataTypes.IVGisType.DEVIATION && icon != null ? icon.getRes() : "", common.getRemL().get(remarkRef).getTxtN(), common.getRemL().get(remarkRef).getPrio())));
            }
        }

        if (section.getGis() != null) {
            GisRouteParser gisRouteParser = new GisRouteParser();
            // The same parser instance produces segments, geometry, messages and attributes from
            // this section's route.
            paths = gisRouteParser.createSegmentWrappers(section.getGis().getSegL(), common);
            // Geometry
            geometry = gisRouteParser.getRoutePolyline(common, section.getGis());
            // Product
            product = createProduct(common, section.getGis());

            HCIGisRoute route = section.getGis();


            ArrayList<Message> routeMessages = new ArrayList<>();
            AboDatabase.addMessages(routeMessages, gisRouteParser.collectRouteMessages(route), common, false, null);
            messages.addAll(routeMessages);

            // Route attributes are added last and counted, so a later updateAttributes call
            // replaces exactly these.
            updateAttributes(gisRouteParser.getRouteAttributes(section.getGis()));

            // Traffic messages of the route: their locations and polylines make up the overview
            HCIGisRoute gisRoute = section.getGis();
            FareInfo meta = null;
            if (common != null) {
                // This local list of raw route messages shadows the messages field inside this
                // block.
                List<HCIMessage> messages = gisRouteParser.collectRouteMessages(gisRoute);
                if (!messages.isEmpty()) {
                    HciLocationMapper locationToken = new HciLocationMapper();
                    Vector<Location> locations = new Vector<>();
                    FareInfo.GeometryBuilder builder = new FareInfo.GeometryBuilder();
                    for (HCIMessage message : messages) {
                        // Only traffic messages contribute to the overview; messages of any other
                        // type are skipped.
                        if (message.getType() != HCIMessageType.TRAF)
                            continue;
                        HCITrafficMessage trafficMessage = AboDatabase.getOrNull(common.getTrffMsgL(), message.getTrfMsgX());
                        if (trafficMessage == null)
                            continue;
                        HCILocation location = AboDatabase.getOrNull(common.getLocL(), trafficMessage.getLocX());
                        if (location != null) {
                            Location point = locationToken.toLocation(location, common);
                            // A traffic message name overrides the location's own name on the
                            // point shown.
                            if (trafficMessage.getName() != null)
                                point.setName(trafficMessage.getName());
                            locations.add(point);
                        }
                        HCIIcon icon = AboDatabase.getOrNull(common.getIcoL(), trafficMessage.getIcoX());
                        // The icon background, converted to ARGB, recolors every polyline of this
                        // traffic message; without an icon the original styles are kept.
                        Integer color = icon != null ? AboDatabase.toArgb(icon.getBg()) : null;
                        FareInfo route2 = gisRouteParser.buildPolylineGroup(common, trafficMessage.getPolyG());
                        if (route2 != null && !route2.getRouteOverviews().isEmpty()) {
                            for (RouteOverview overview : route2.getRouteOverviews()) {
                                DefaultLineStyle defaultLineStyle = new DefaultLineStyle(overview.style);
                                if (color != null)
                                    defaultLineStyle.backgroundColor = color;
                                builder.add(new RouteOverview(overview.points, defaultLineStyle));
                            }
                        }
                    }
                    meta = builder.build();
                    // The overview holds all traffic locations and merged polylines, even if both
                    // lists end up empty.
                    Route block = new Route(null);
                    block.locations = locations;
                    block.meta = meta;
                    overview = block;
                }
            }

        }
        // Fallback when the route gave no geometry: a polyline is assembled from the child
        // sections.
        if (!isLoaded() && section.getChildSecL().size() > 0) {
            GisRouteParser gisRouteParser = new GisRouteParser();
            geometry = gisRouteParser.buildSectionPolyline(common, section.getChildSecL());
        }
    }

    public static Product createProduct(HCICommon data, HCIGisRoute route) {
        if (route == null)
            return null;
        // Returns null when the route's product index points at no product.
        HCIProduct product = AboDatabase.getOrNull(data.getProdL(), route.getProdX());
        return product != null ? new HciProductData(product, data) : null;
    }

    @Override
    public Vector<PathSegment> getPathSegments() {
        return paths;
    }

    @Override
    public int getStopCount() {
        // Reads the route's minimum altitude field, or -1 when either the route or the value is
        // missing.
        return section.getGis() != null && section.getGis().getMinAlt() != null ? section.getGis().getMinAlt() : -1;
    }

    @Override
    public boolean applyFilter(boolean b) {
        // True when a partial search context exists for this section.
        return AboDatabase.getPartialSearchContext(section, b) != null;
    }

    @Override
    public void loadData(AsyncTaskFactory asyncTaskFactory, LoadDataCallback loadDataCallback) {
        // The task receives this section and its index so it can update it when done, typically
        // through setRoute and setPathSegments.
        asyncTaskFactory.createConnectionTask(null, context, sectionIndex, this, loadDataCallback).execute();
    }

    @Override
    public boolean isLoaded() {
        // Geometry is the only loaded marker, so calling setRoute(null) marks the section as
        // unloaded again.
        return geometry != null;
    }

    @Override
    public boolean isWalk() {
        if (section.getGis() == null || section.getGis().getRRefL() == null)
            return false;
        List<Integer> rRefs = section.getGis().getRRefL();
        for (int i = 0; i < rRefs.size(); i++) {
            HCIRemark remark = common.getRemL().get(rRefs.get(i));
            // A route counts as walk only when one of its type A remarks has the code "indoor",
            // compared case-insensitively.
            if (remark.getType() == HCIRemarkType.A && remark.getCode() != null && "indoor".equals(remark.getCode().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getMode() {
        return getGisContext();
    }

    @Override
    public void setRoute(FareInfo route) {
        this.geometry = route;
    }

    @Override
    public Route getBlock() {
        return overview;
    }

    @Override
    public void setPathSegments(Vector<PathSegment> paths) {
        this.paths = paths;
    }

    @Override
    public List<? extends JourneyInfo> getChildren() {
        // Order is departure stop, the path segments if present, then arrival stop, so at least
        // two entries are always returned.
        ArrayList result = new ArrayList<>();
        result.add(getDepartureStop());
        if (paths != null)
            result.addAll(paths);
        result.add(getArrivalStop());
        return result;
    }

    // Replaces the attributes added by the previous call
    public void updateAttributes(List<Attribute> list) {
        // Removes from the tail. With 5 attributes and attributeCount 2, indices 4 and then 3 are
        // dropped before the new list is appended.
        for (int i = 0; i < attributeCount; i++) {
            int index = attributes.size() - 1;
            attributes.items.remove(index);
        }
        for (int i = 0; i < list.size(); i++) {
            attributes.add(list.get(i));
        }
        attributeCount = list.size();
    }

    @Override
    public Stop getArrivalStop() {
        return ConnectionStopInfo.ofArrivalSection(connection, common, sectionIndex);
    }

    @Override
    public String getPartialSearchContext(boolean b) {
        return AboDatabase.getPartialSearchContext(section, b);
    }

    @Override
    public int getDuration() {
        // Prefers the real-time duration (DurR) over the scheduled one (DurS); -1 when neither
        // exists.
        if (section.getGis() != null && section.getGis().getDurR() != null)
            return AboDatabase.parseTalnolorTime(section.getGis().getDurR());
        if (section.getGis() != null && section.getGis().getDurS() != null)
            return AboDatabase.parseTalnolorTime(section.getGis().getDurS());
        return -1;
    }

    @Override
    public Stop getDepartureStop() {
        return ConnectionStopInfo.ofDepartureSection(connection, common, sectionIndex);
    }

    @Override
    public int getLegCount() {
        return section.getGis() != null && section.getGis().getPosAlt() != null ? section.getGis().getPosAlt() : -1;
    }

    @Override
    public boolean isOnTime() {
        return section.getGis() != null && !TextUtils.isEmpty(section.getGis().getCtx());
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        return attributes;
    }

    @Override
    public Style getDetailStyle() {
        return section.getGis() != null ? createStyle(section.getGis().getResLDrawStyleX(), section.getGis().getProdX()) : new DrawableLineStyleInfo();
    }

    @Override
    public int getDistance() {
        // A distance of 0 is treated like a missing one and reported as -1.
        return section.getGis() != null && section.getGis().getDist() != null && section.getGis().getDist() != 0 ? section.getGis().getDist() : -1;
    }

    @Override
    public Icon getIcon() {
        // Without a product, an empty icon info is returned instead of null.
        return product != null ? product.getIcon() : new IconProductInfo(null, null);
    }

    @Override
    public Message getMessage(int i) {
        return messages.get(i);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public String getName() {
        return product != null ? product.getName() : null;
    }

    @Override
    public Style getOverviewStyle() {
        return section.getGis() != null ? createStyle(section.getGis().getSumLDrawStyleX(), section.getGis().getProdX()) : new DrawableLineStyleInfo();
    }

    @Override
    public TalnolorDataTypes.IVGisType getType() {
        // Section types with no branch here map to UNKNOWN.
        if (section.getType() == HCIConSectionType.TRSF)
            return TalnolorDataTypes.IVGisType.TRANSFER;
        if (section.getType() == HCIConSectionType.WALK)
            return TalnolorDataTypes.IVGisType.WALK;
        if (section.getType() == HCIConSectionType.BIKE)
            return TalnolorDataTypes.IVGisType.BIKE;
        if (section.getType() == HCIConSectionType.KISS)
            return TalnolorDataTypes.IVGisType.KISSRIDE;
        if (section.getType() == HCIConSectionType.PARK)
            return TalnolorDataTypes.IVGisType.PARKRIDE;
        if (section.getType() == HCIConSectionType.TAXI)
            return TalnolorDataTypes.IVGisType.TAXI;
        if (section.getType() == HCIConSectionType.TETA)
            return TalnolorDataTypes.IVGisType.TETA;
        if (section.getType() == HCIConSectionType.DEVI)
            return TalnolorDataTypes.IVGisType.DEVIATION;
        if (section.getType() == HCIConSectionType.CHKI)
            return TalnolorDataTypes.IVGisType.CHECKIN;
        if (section.getType() == HCIConSectionType.CHKO)
            return TalnolorDataTypes.IVGisType.CHECKOUT;
        return TalnolorDataTypes.IVGisType.UNKNOWN;
    }

    public final Style createStyle(Integer iLDrawStyleId, Integer iProdId) {
        // Either index may be missing; getOrNull then passes null for that part of the style.
        return new DrawableLineStyleInfo(common, AboDatabase.getOrNull(common.getLDrawStyleL(), iLDrawStyleId), AboDatabase.getOrNull(common.getProdL(), iProdId));
    }

    @Override
    public String getGisContext() {
        return section.getGis() != null ? section.getGis().getCtx() : null;
    }

    @Override
    public int getDelay() {
        return section.getGis() != null && section.getGis().getNegAlt() != null ? section.getGis().getNegAlt() : -1;
    }

    @Override
    public FareInfo getRoute() {
        return geometry;
    }

    @Override
    public int getRealTimeDelay() {
        // Without a journey the change duration is 0 rather than -1.
        if (section.getJny() != null)
            return section.getJny().getChgDurR();
        else
            return 0;
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return TalnolorDataTypes.ChangeRating.NO_INFO;
    }

    @Override
    public boolean hasPathSegments() {
        return paths != null;
    }

    /**
     * Writes the four values that getStopCount, getPosition, getLegCount and getDelay read back;
     * nothing is written without a route.
     */
    public void setAltitudes(int min, int max, int inc, int dec) {
        if (section.getGis() == null)
            return;
        section.getGis().setMinAlt(min);
        section.getGis().setMaxAlt(max);
        section.getGis().setPosAlt(inc);
        section.getGis().setNegAlt(dec);
    }

    @Override
    public boolean isPrivate() {
        // Follows the section's hide flag.
        return section.getHide();
    }

    @Override
    public int getPosition() {
        return section.getGis() != null && section.getGis().getMaxAlt() != null ? section.getGis().getMaxAlt() : -1;
    }

    @Override
    public boolean isSubscribable() {
        return false;
    }
}
