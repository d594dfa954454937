/*
 * Represents a place the app works with, such as a station, address, point of interest or
 * coordinate. It holds coordinates, names, type code, products, attributes, data grids and
 * optional styled and external content. getLocationAsString writes a location as thirteen
 * positional text fields joined by the section sign, and createLocation reads that same positional
 * layout back field by field. Equality and hashing both go through getHistoryKey (name, type and
 * description), so list lookups and hash maps treat locations with the same key as one. The
 * products list is guarded by the lock field, while the messages list is guarded by the instance
 * monitor through its synchronized methods.
 */
package de.talnolor.data;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.data.push.Attribute;
import app.data.push.Operator;
import app.data.push.Icon;
import app.data.push.Product;
import app.data.push.Statistics;
import app.data.push.Tariff;
import app.data.push.StringPair;
import app.data.push.IndexedList;
import app.data.push.DayRange;
import app.data.push.Grid;
import app.data.push.StyledTemplate;
import app.data.push.Message;
import app.data.push.JourneyInfo;
import app.data.push.Category;
import app.data.push.Transport;
import app.data.push.ContentType;
import app.data.push.ProductList;
import app.data.push.FloorInfo;
import app.connection.section.NetworkGraph;
import b.a.u.delegate.AttributeCollection;
import b.a.u.delegate.AttributeNode;
import app.connection.json.ConnectionJson;
import app.connection.json.JsonExternalContent;
import app.connection.json.ProductJson;
import app.coroutine.util.CoroutineUtils;
import app.talnolor.util.AboDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Serializable value object that also answers the JourneyInfo message queries through getMessage
 * and getMessageCount.
 */
public class Location implements Serializable, JourneyInfo {
    private static final long serialVersionUID = -3115450571187282948L;

    /**
     * Values for the type field; getTypeAsNameString names only some of them, and isUpToDate
     * treats TYP_ADRESSE and TYP_COORDINATE as always current.
     */
    public static final int TYP_INDOOR = 102;
    public static final int TYP_STATION = 1;
    public static final int TYP_UNDEFINED = 0;
    public static final int TYP_ADRESSE = 2;
    public static final int TYP_POI = 3;
    public static final int TYP_COORDINATE = 4;
    public static final int TYP_HAILING_POINT = 8;
    public static final int TYP_MCP = 9;
    public static final int TYP_POI_NEARBY = 95;
    public static final int TYP_SEARCH_NEARBY = 96;
    public static final int TYP_SEARCH_TRIP = 97;
    public static final int TYP_CURRENT_POS = 98;
    public static final int TYP_DUMMY = 99;
    public static final int TYP_CONTACT = 101;
    public static final int TYP_DUMMY_NFC = 103;
    public static final int TYP_DUMMY_QR = 104;
    public static final int TYP_SEARCH_MAP = 105;
    public static final int TYP_DUMMY_CALENDAR = 106;
    public static final int TYP_DUMMY_CAMERA = 107;

    /**
     * Null means the current name is also the original; getOriginalName falls back to name, and
     * setAlias fills this in the first time an alias replaces the name.
     */
    public String originalName = null;
    public String infotext = null;
    public String country;
    public boolean temporary = false;
    public String remoteId = null;
    public List<Message> messages;
    /**
     * Stored at position 1 of the positional text and part of both createKey and getHistoryKey.
     */
    public int type = TYP_UNDEFINED;

    /**
     * Written as "1" or "0" at position 6 of the positional text and read back by comparing with
     * "1".
     */
    public boolean refine = false;

    /**
     * Only consulted by isUpToDate, which also reports true for address and coordinate types
     * regardless of this flag.
     */
    public boolean upToDate = false;
    /**
     * A pair of zero X and Y is treated as "no coordinate" by getGeoPoint and createKey; note that
     * GeoPoint is built with Y first and X second.
     */
    public int coordX = 0;
    public int coordY = 0;
    public int coordZ = 0;
    public String iconName = null;
    public int stationNumber;
    public int productMask = 0;

    /**
     * Set together with filterStationBegin and filterStationEnd by setFilterAttribute; the range
     * stays at -1 until that call.
     */
    public String filterAttribute = null;

    public String filterType = null;
    public int filterStationBegin = -1;
    public int filterStationEnd = -1;
    public boolean wasCurrentPosition = false;
    public TalnolorDataTypes.LocationViewMode viewMode = TalnolorDataTypes.LocationViewMode.NI;

    public String name;
    public String description;
    /**
     * Each entry pairs an attribute with an optional day range; addAttribute without a range
     * stores a null range.
     */
    public AttributeCollection<Attribute> attributes = new AttributeCollection<>();
    public List<StringPair> infotexts = new ArrayList<>();
    /**
     * Guards products in addProduct, clearProducts, getProducts and the product loop of
     * getLocationAsString; the other lists here are not guarded by it.
     */
    public final Object lock = new Object();

    /**
     * Starts as a LinkedList, but createLocation replaces it with an ArrayList; callers should
     * read it through getProducts to get a copy taken under the lock.
     */
    public List<Product> products = new LinkedList<>();

    /**
     * Kept free of duplicates by addEndProduct, which checks contains and so relies on
     * Product.equals.
     */
    public List<Product> endProducts = new LinkedList<>();
    public String details;
    public String interAppUrl;
    /**
     * addEntryPoint checks contains, which uses Location.equals, so two entry points with the same
     * name, type and description are stored only once.
     */
    public List<Location> entryPoints = new LinkedList<>();
    public List<Location> childLocations = new ArrayList<>();
    public List<List<GeoPoint>> polygon;

    public NetworkGraph networkGraph = null;

    /**
     * Keyed by grid title; addDataGrid appends to the list for that title, and the "OH" and "S"
     * keys back the opening-hours and service-information accessors.
     */
    public Map<String, List<Grid>> dataGrids = new HashMap<>();

    /**
     * default-contructor
     */
    public Location() {
        // Delegates with an empty name, so name is non-null, but createKey returns null for such a
        // location.
        this("");
    }

    public Location(String pName) {
        name = pName;
    }

    public Location(String pName, int pX, int pY) {
        this(pName);
        coordX = pX;
        coordY = pY;
    }

    /**
     * The only constructor that sets a type, marking the location as a station.
     */
    public Location(String pName, int pStationNumber, int pX, int pY) {
        this(pName, pX, pY);
        stationNumber = pStationNumber;
        type = TYP_STATION;
    }

    public void addAttribute(Attribute pAttribute) {
        addAttribute(pAttribute, null);
    }

    public void addAttribute(Attribute pAttribute, DayRange pRange) {
        attributes.items.add(new AttributeNode<>(pAttribute, pRange));
    }

    /**
     * Null grids are ignored; grids with the same title accumulate in insertion order under one
     * key instead of replacing each other.
     */
    public void addDataGrid(Grid pGrid) {
        if (pGrid != null) {
            List<Grid> grids = dataGrids.get(pGrid.title);
            if (grids == null) {
                grids = new LinkedList<>();
            }
            grids.add(pGrid);
            dataGrids.put(pGrid.title, grids);
        }
    }

    public void addEndProduct(Product pEndProduct) {
        if (!this.endProducts.contains(pEndProduct)) {
            this.endProducts.add(pEndProduct);
        }
    }

    public void addEntryPoint(Location pEntryPoint) {
        if (!this.entryPoints.contains(pEntryPoint)) {
            this.entryPoints.add(pEntryPoint);
        }
    }

    public void addInfotext(StringPair pInfo) {
        infotexts.add(pInfo);
    }

    public void addProduct(Product product) {
        synchronized (lock) {
            this.products.add(product);
        }
    }

    public void clearProducts() {
        synchronized (lock) {
            this.products.clear();
        }
    }

    /**
     * Erzeugt den internen Key auf Basis des Namens, des Typs, der Stationsnummer
     * und der Koordinaten (wenn vorhanden).
     */
    public String createKey() {
        // Builds "type|name" and appends "|stationNumber" and "|x,y" only when they are non-zero;
        // for example type 1, name "Hbf", station 8000105 and coordinates 0,0 yield
        // "1|Hbf|8000105". name must be non-null because isEmpty is called on it directly.
        String location;
        if (name.isEmpty()) {
            return null;
        }

        else if ((stationNumber == 0) && (coordX == 0) && (coordY == 0)) {
            return null;
        }
        else {
            location = type + "|" + name;
            if (stationNumber != 0)
                location += "|" + stationNumber;

            if (coordX != 0 || coordY != 0)
                location += "|" + coordX + "," + coordY;

            return location;
        }
    }

    public static Location createLocation(String name) {
        return createLocation("", name);
    }

    /**
     * Parses the positional text written by getLocationAsString: 0 remote id, 1 type, 2-3 X and Y,
     * 4 original name, 5 product mask, 6 refine flag, 7 content style JSON, 8 external content
     * JSON, 9 icon, 10 products JSON, 11 description, 12 station number. The first parameter
     * becomes the initial name. Returns null for null input; numeric fields that fail to parse
     * throw NumberFormatException to the caller.
     */
    public static Location createLocation(String remoteId, String location) {
        Location result = null;

        if (location != null) {
            String[] resultarray = CoroutineUtils.split(location, "\n\u00A7");
            if (resultarray.length > 0) {
                result = new Location(remoteId);
                // The literal text "null" is how getLocationAsString writes an absent remote id,
                // so it is not copied into the location.
                if (resultarray[0] != null && !resultarray[0].equals("null")) {
                    result.setRemoteId(resultarray[0]);
                }

                if (resultarray.length > 1) {
                    result.setType(Integer.parseInt(resultarray[1]));
                }
                // X and Y are read only when both are present, which needs at least four fields.
                if (resultarray.length > 3) {
                    result.setX(Integer.parseInt(resultarray[2]));
                    result.setY(Integer.parseInt(resultarray[3]));
                }
                if (resultarray.length > 4) {
                    if (resultarray[4] != null
                            && resultarray[4].length() != 0) {
                        result.setOriginalName(resultarray[4]);
                    }
                }
                // When the caller passed an empty name, the name is taken from the original name;
                // if position 4 was absent or empty, getOriginalName returns the still empty name.
                if (result.getName().isEmpty()) {
                    result.setName(result.getOriginalName());
                }
                if (resultarray.length > 5) {
                    result.setProductMask(Integer.parseInt(resultarray[5]));
                }
                if (resultarray.length > 6) {
                    result.setRefine("1".equals(resultarray[6]));
                }
                // An empty field here means no content style was written; any JSON or enum lookup
                // failure leaves the style null rather than failing the whole parse.
                if (resultarray.length > 7 && !resultarray[7].isEmpty()) {
                    StyledTemplate contentStyle = null;
                    try {
                        JsonObject json = new JsonParser().parse(resultarray[7]).getAsJsonObject();
                        StyledTemplate.Kind template = StyledTemplate.Kind.valueOf(AboDatabase.getConfigString(json, "template"));
                        Set<Map.Entry<String, JsonElement>> entries = json.getAsJsonObject("properties").entrySet();
                        List<Pair<String, String>> pairs = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(entries, 10));
                        for (Map.Entry<String, JsonElement> entry : entries) {
                            // getAsString throws for nested objects or arrays, which lands in the
                            // catch and drops the whole content style.
                            pairs.add(new Pair<>(entry.getKey(), entry.getValue().getAsString()));
                        }
                        Map<String, String> properties = MapsKt.toMap(pairs);
                        contentStyle = new StyledTemplate(template, properties);
                    } catch (Exception e) {
                        // In case of failure, simply ignore the content style.
                    }
                    result.setContentStyle(contentStyle);
                }
                // Parsed the same way as the content style: an empty field is skipped and any
                // parse failure leaves the external content null.
                if (resultarray.length > 8 && !resultarray[8].isEmpty()) {
                    Category externalContent = null;
                    try {
                        JsonObject json = new JsonParser().parse(resultarray[8]).getAsJsonObject();
                        externalContent = new JsonExternalContent(json);
                    } catch (Exception e) {
                        // In case of failure, simply ignore the external content.
                    }
                    result.setExtCont(externalContent);
                }
                if (resultarray.length > 9) {
                    String iconName = resultarray[9];
                    // Like the remote id, "null" text marks an absent icon name and keeps the
                    // field unchanged.
                    if (iconName != null && !iconName.equals("null")) {
                        result.iconName = iconName;
                    }
                }
                // Any failure while reading the product array is logged and replaced by an empty
                // list, so the location still loads without products.
                if (resultarray.length > 10) {
                    List<Product> products;
                    try {
                        JsonArray arr = new JsonParser().parse(resultarray[10]).getAsJsonArray();
                        products = new ArrayList<>(arr.size());
                        for (int i = 0; i < arr.size(); ++i) {
                            products.add(new ProductJson(arr.get(i).getAsJsonObject()));
                        }
                    } catch (Exception e) {
                        Log.e("Location", "Error creating Products from JSON!", e);
                        products = new ArrayList<>();
                    }
                    // Assigns a new list directly, outside the lock, replacing the default
                    // LinkedList.
                    result.products = products;
                }
                if (resultarray.length > 11) {
                    if (resultarray[11] != null
                            && !resultarray[11].equals("null")) {
                        result.description = resultarray[11];
                    }
                }
                // Without a station number field, the number is taken from the digits that follow
                // "L=" in the remote id. For example "A=1@L=8000105@" gives the substring
                // "L=8000105@", the scan stops at index 9 and "8000105" is parsed. A missing "L="
                // or no digits after it throws inside the try, leaving the station number at 0.
                if (resultarray.length > 12) {
                    result.setStationNumber(Integer.parseInt(resultarray[12]));
                } else if (result.remoteId != null) {
                    // When the location does not have a station number, try to get if from the remote id
                    try {
                        String keyAO = result.remoteId.substring(result.remoteId.indexOf("L="));
                        int i=2;
                        for (;i<keyAO.length() && Character.isDigit(keyAO.charAt(i)); i++);
                        String tmp = keyAO.substring(2, i);
                        result.setStationNumber(Integer.parseInt(tmp));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * zwei locations sind gleich, wenn ihre history keys gleich sind.
     */
    @Override
    public boolean equals(Object pObj) {
        // Compares history keys, which matches hashCode and makes all current-position locations
        // equal to each other.
        if (pObj instanceof Location) {
            return getHistoryKey().equals(((Location) pObj).getHistoryKey());
        }
        return false;
    }

    /**
     * Returns the name only when it differs from a recorded original name; for example, after
     * setAlias("Home") on "Hauptbahnhof" this returns "Home".
     */
    public String getAlias() {
        return originalName != null && !originalName.equals(name) ? name : null;
    }

    public IndexedList<Attribute> getAttributes() {
        return attributes;
    }

    public List<Location> getChildLocations() {
        // Returns a copy, so callers cannot change the stored list through it, while
        // setChildLocations stores the caller's list itself.
        return new ArrayList<>(childLocations);
    }

    public StyledTemplate getContentStyle() {
        return contentStyle;
    }

    /**
     * Written at position 7 of the positional text as a JSON object with "template" and
     * "properties".
     */
    public StyledTemplate contentStyle;

    public String getCountry() {
        return country;
    }

    public Map<String, List<Grid>> getDataGrids() {
        return dataGrids;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public int getDistance() {
        return distance;
    }

    public List<Product> getEndProducts() {
        return this.endProducts;
    }

    public List<Location> getEntryPoints() {
        return this.entryPoints;
    }

    public Category getExtCont() {
        return this.externalContent;
    }

    public String getFilterAttribute() {
        return filterAttribute;
    }

    public String getFilterType() {
        return filterType;
    }

    public FloorInfo getFloorInfo() {
        return floorInfo;
    }

    /**
     * Returns null for the 0,0 coordinate pair, unlike getPoint, which always builds a point.
     */
    public GeoPoint getGeoPoint() {
        if ((getY() == 0) && (getX() == 0)) {
            return null;
        }
        return new GeoPoint(getY(), getX());
    }

    /**
     * Concatenates name, type and description without separators; for example name "Hbf", type 1
     * and no description give "Hbf1". Every current-position location gets the fixed key "CUR_POS"
     * regardless of its name or coordinates.
     */
    public String getHistoryKey() {
        if (type != TYP_CURRENT_POS) {
            return getName()
                    + getType()
                    + ((getDescription() != null) ? getDescription()
                    : (""));
        }
        else {
            return "CUR_POS";
        }
    }

    public String getIconName() {
        return iconName;
    }

    public String getInfotext() {
        return infotext;
    }

    public List<StringPair> getInfotexts() {
        return this.infotexts;
    }

    public String getInterAppUrl() {
        return this.interAppUrl;
    }

    /**
     * Collects products whose product class lies in the range 16 to 511 from a locked snapshot.
     * Returns null, not an empty list, when no product matches or the products field is null.
     */
    public List<Product> getLocalProducts() {
        List<Product> localProducts = null;
        if (this.products != null) {
            final Iterator<Product> iterator = getProducts().iterator();
            while (iterator.hasNext()) {
                final Product product = iterator.next();
                if (product.getProductClass() >= 16 && product.getProductClass() < 512) {
                    if (localProducts == null) {
                        localProducts = new LinkedList<>();
                    }
                    localProducts.add(product);
                }
            }
        }
        return localProducts;
    }

    public String getLocationAsString() {
        return getLocationAsString(false);
    }

    /**
     * Writes thirteen fields in the order createLocation reads them, joined by the section sign.
     * Absent remote id, icon and description become the text "null", while absent content style
     * and external content become empty strings, which createLocation skips. With noProducts the
     * product field is empty.
     */
    public String getLocationAsString(boolean noProducts) {
        final String sep = Character.toString('\u00A7');

        final String remoteId = getRemoteId()!=null?getRemoteId():"null";
        final String type = String.valueOf(getType());
        final String X = String.valueOf(getX());
        final String Y = String.valueOf(getY());

        // getOriginalName falls back to name, so position 4 always carries a name when either one
        // is set.
        final String originalName = getOriginalName();
        final String productMask = String.valueOf(getProductMask());
        final String shouldRefine = (refine ? "1" : "0");
        String addproperties = "";
        // The template is written by enum name so createLocation can restore it with valueOf, and
        // properties are written as string values to match getAsString on the way back.
        if (contentStyle != null) {
            JsonObject json = new JsonObject();
            json.addProperty("template", contentStyle.kind.name());
            JsonObject properties = new JsonObject();
            for (Map.Entry<String, String> entry : contentStyle.properties.entrySet()) {
                properties.addProperty(entry.getKey(), entry.getValue());
            }
            json.add("properties", properties);
            addproperties = json.toString();
        }
        String extCont = "";
        // Builds the JSON object that createLocation hands to JsonExternalContent: the main
        // content, the "contentAlt" array of alternatives, and the text, icon and provider fields.
        if (externalContent != null) {
            JsonObject json = new JsonObject();
            Transport content = externalContent.getTransport();
            if (content != null) {
                JsonObject contentJson = new JsonObject();
                ContentType contentType = content.getType();
                AboDatabase.putIconByKey(contentJson, "type", contentType != null ? contentType.name() : null);
                AboDatabase.putIconByKey(contentJson, "content", content.getLabel());
                json.add("content", contentJson);
            }
            JsonArray alternatives = new JsonArray();
            Iterable<? extends Transport> alternativeContents = externalContent.getSubcategories();
            if (alternativeContents != null) {
                for (Transport alternative : alternativeContents) {
                    JsonObject contentJson = new JsonObject();
                    ContentType contentType = alternative.getType();
                    AboDatabase.putIconByKey(contentJson, "type", contentType != null ? contentType.name() : null);
                    AboDatabase.putIconByKey(contentJson, "content", alternative.getLabel());
                    alternatives.add(contentJson);
                }
            }
            json.add("contentAlt", alternatives);
            AboDatabase.putIconByKey(json, "text", externalContent.getName());
            AboDatabase.putIconByKey(json, "textS", externalContent.getSubtitle());
            AboDatabase.putIconByKey(json, "iconName", externalContent.getIconName());
            AboDatabase.putIconByKey(json, "provider", externalContent.getUrl());
            AboDatabase.putIconByKey(json, "providerName", externalContent.getKey());
            extCont = json.toString();
        }
        final String icon = (iconName != null) ? iconName : "null";

        String productsAsString;
        if (noProducts) {
            productsAsString = "";
        }
        else {
            final JsonArray json = new JsonArray();
            // Iterating under the lock keeps addProduct and clearProducts from changing the list
            // during the loop.
            synchronized (lock) {
                if (products.isEmpty()) {
                    productsAsString = "[]";
                } else {
                    for (final Product product : this.products) {
                        Gson gson = ConnectionJson.createGson();
                        JsonObject productJson = new JsonObject();
                        AboDatabase.putIconByKey(productJson, "name", product.getName());
                        AboDatabase.putIconByKey(productJson, "id", product.getId());
                        AboDatabase.putIconByKey(productJson, "nameS", product.getShortName());
                        AboDatabase.putIconByKey(productJson, "cat", product.getCategory());
                        AboDatabase.putIconByKey(productJson, "nr", product.getJourneyNumber());
                        AboDatabase.putIconByKey(productJson, "lineId", product.getLineId());
                        AboDatabase.putIconByKey(productJson, "line", product.getLineNumber());
                        // Product class, icon style, operator and statistics are the fields
                        // written here that are not strings; operator and statistics are omitted
                        // when null.
                        productJson.addProperty("cls", product.getProductClass());
                        productJson.add("style", gson.toJsonTree(product.getIcon(), Icon.class));
                        AboDatabase.putIconByKey(productJson, "admin", product.getAdminCode());
                        if (product.getOperator() != null) {
                            productJson.add("op", gson.toJsonTree(product.getOperator(), Operator.class));
                        }
                        if (product.getStatistics() != null) {
                            productJson.add("stats", gson.toJsonTree(product.getStatistics(), Statistics.class));
                        }
                        json.add(productJson);
                    }
                    productsAsString = json.toString();
                }
            }
        }
        final String descr = (getDescription() != null) ? getDescription() : "null";
        final String stationNr = String.valueOf(getStationNumber());

        // The array order defines the positional layout; changing it breaks reading back in
        // createLocation.
        final String locAsStr = CoroutineUtils.join(new String[] {remoteId,
                type, X, Y, originalName, productMask, shouldRefine, addproperties, extCont, icon, productsAsString, descr, stationNr},
                sep);

        return locAsStr;
    }
    public Location getMainMast() {
        return mainMast;
    }

    @Override
    public synchronized Message getMessage(int index) {
        if (messages != null && index >= 0 && index < messages.size()) {
            return messages.get(index);
        }
        else {
            return null;
        }
    }

    @Override
    public synchronized int getMessageCount() {
        return (messages != null) ? messages.size() : 0;
    }

    public String getName() {
        return name;
    }

    public NetworkGraph getNetworkGraph() {
        return networkGraph;
    }

    public List<Grid> getOpeningHours() {
        return dataGrids.get("OH");
    }

    public String getOriginalName() {
        // Falls back to the current name when no original name was recorded.
        return originalName == null ? name : originalName;
    }

    /**
     * Returns the value of the first infotext with key "PN", or null when none exists.
     */
    public String getPanoramaId() {
        for (StringPair p : infotexts)
            if ("PN".equals(p.key))
                return p.value;
        return null;
    }

    public String getPanoramaUrl() {
        return panoramaUrl;
    }

    @Deprecated
    public GeoPoint getPoint() {
        return new GeoPoint(getY(), getX());
    }

    public List<List<GeoPoint>> getPolygon() {
        return polygon;
    }

    public int getProductMask() {
        return productMask;
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate while other threads add or clear
     * products.
     */
    public List<Product> getProducts() {
        synchronized (lock) {
            return new ArrayList<>(this.products);
        }
    }

    public String getProvider() {
        return provider;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public List<Grid> getServiceInformations() {
        return dataGrids.get("S");
    }

    public int getStationNumber() {
        return stationNumber;
    }

    public int getStationNumnerFilterBegin() {
        return filterStationBegin;
    }

    public int getStationNumnerFilterEnd() {
        return filterStationEnd;
    }

    public Tariff getTariff() {
        return tariff;
    }

    public int getType() {
        return type;
    }

    /**
     * Types without a case here, such as TYP_DUMMY or TYP_MCP, are reported as "location".
     */
    public String getTypeAsNameString() {
        String itemTyp = "location";
        switch (getType()) {
            case Location.TYP_STATION:
                itemTyp = "station";
                break;
            case Location.TYP_ADRESSE:
                itemTyp = "address";
                break;
            case Location.TYP_POI:
                itemTyp = "poi";
                break;
            case Location.TYP_COORDINATE:
                itemTyp = "coordinate";
                break;
            case Location.TYP_CURRENT_POS:
                itemTyp = "currentpos";
                break;
            case Location.TYP_SEARCH_NEARBY:
                itemTyp = "searchnearby";
                break;
            case Location.TYP_SEARCH_TRIP:
                itemTyp = "searchtrip";
                break;
            case Location.TYP_CONTACT:
                itemTyp = "contact";
                break;
            case Location.TYP_SEARCH_MAP:
                itemTyp = "searchmap";
                break;
            case Location.TYP_INDOOR:
                itemTyp = "indoor";
                break;
        }
        return itemTyp;
    }

    public TalnolorDataTypes.LocationViewMode getViewMode() {
        return viewMode;
    }

    public boolean getWasCurrentPosition() {
        return wasCurrentPosition;
    }

    public String getWebsiteURL() {
        return websiteUrl;
    }

    public int getX() {
        return coordX;
    }

    public int getY() {
        return coordY;
    }

    public int getZ() {
        return coordZ;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean hasDetails() {
        return this.details != null;
    }

    public boolean hasInterAppUrl() {
        return this.interAppUrl != null;
    }

    /**
     * True only when the "OH" entry exists, is non-null and holds at least one grid.
     */
    public boolean hasOpeningHours() {
        return dataGrids.containsKey("OH")
                && dataGrids.get("OH") != null
                && dataGrids.get("OH").size() > 0;
    }

    public boolean hasServiceInformation() {
        return dataGrids.containsKey("S")
                && dataGrids.get("S") != null
                && dataGrids.get("S").size() > 0;
    }

    /**
     * delegated zum historykey
     */
    @Override
    public int hashCode() {
        return getHistoryKey().hashCode();
    }

    public boolean isMapSelectable() {
        return mapSelectable;
    }

    public boolean isTemporary() {
        return this.temporary;
    }

    public boolean isToRefine() {
        return this.refine;
    }

    public boolean isUpToDate() {
        // Address and coordinate locations count as current even if upToDate was never set.
        return type == TYP_ADRESSE || type == TYP_COORDINATE || upToDate;
    }

    /**
     * Setting an alias saves the current name as original only once, so repeated aliases keep the
     * first original. For example "Hauptbahnhof" then setAlias("Home") then setAlias(null)
     * restores "Hauptbahnhof" and keeps originalName set. A null alias with no original name
     * leaves the name unchanged.
     */
    public void setAlias(String pAlias) {
        if (pAlias == null) {
            if (originalName != null) {
                name = originalName;
            }
        }
        else {
            if (originalName == null) {
                originalName = name;
            }
            name = pAlias;
        }
    }

    public void setAlternatives(List<ProductList> pAlternatives) {
        // A null or empty list clears the floor info instead of storing an empty one.
        floorInfo = (pAlternatives == null || pAlternatives.isEmpty()) ? null : new FloorInfo(pAlternatives);
    }

    public void setChildLocations(List<Location> pLocations) {
        childLocations = pLocations;
    }

    public void setContentStyle(StyledTemplate contentStyle) {
        this.contentStyle = contentStyle;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setExtCont(Category externalContentObject) {
        this.externalContent = externalContentObject;
    }

    /**
     * Sets the attribute and its station range together, so the three filter fields stay
     * consistent.
     */
    public void setFilterAttribute(String pFilterAttribute, int pFirst, int pLast) {
        filterAttribute = pFilterAttribute;
        filterStationBegin = pFirst;
        filterStationEnd = pLast;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setIconName(String pIconName) {
        iconName = pIconName;
    }

    public void setInfotext(String infotext) {
        this.infotext = infotext;
    }

    public void setInterAppUrl(String interAppUrl) {
        this.interAppUrl = interAppUrl;
    }

    public void setMainMast(Location pMainMast) {
        mainMast = pMainMast;
    }

    public void setMapSelectable(boolean pMapSelectable) {
        this.mapSelectable = pMapSelectable;
    }

    public synchronized void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetworkGraph(NetworkGraph pLocationAuthorizationInfo) {
        networkGraph = pLocationAuthorizationInfo;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setPanoramaUrl(String panoramaUrl) {
        this.panoramaUrl = panoramaUrl;
    }

    public void setPolygon(List<List<GeoPoint>> polygon) {
        this.polygon = polygon;
    }

    public void setProductMask(int productMask) {
        this.productMask = productMask;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRefine(boolean value) {
        this.refine = value;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setStationNumber(int stationNumber) {
        this.stationNumber = stationNumber;
    }

    /**
     * Null or non-numeric input is ignored and keeps the previous station number.
     */
    public void setStationNumberIfValid(String pNumber) {
        if (pNumber != null) {
            try {
                setStationNumber(Integer.parseInt(pNumber));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public void setTariff(Tariff tariff) {
        this.tariff = tariff;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpToDate(boolean pUpToDate) {
        this.upToDate = pUpToDate;
    }

    public void setViewMode(TalnolorDataTypes.LocationViewMode pViewMode) {
        viewMode = pViewMode;
    }

    public void setWasCurrentPosition(boolean wasCurrentPosition) {
        this.wasCurrentPosition = wasCurrentPosition;
    }

    public void setWebsiteURL(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public void setX(int x) {
        coordX = x;
    }

    public void setY(int y) {
        coordY = y;
    }

    public void setZ(int z) {
        this.coordZ = z;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public String toString() {
        // Returns the name, which may be an alias set through setAlias.
        return name;
    }

    /**
     * None of the fields from here down except externalContent is written by getLocationAsString,
     * so they do not survive a round trip through createLocation.
     */
    public int distance;
    public Category externalContent;
    public FloorInfo floorInfo;
    public Location mainMast;
    public String panoramaUrl;
    public String websiteUrl;
    public Tariff tariff;
    public String provider;
    /**
     * Locations are selectable on the map unless setMapSelectable turns this off.
     */
    public boolean mapSelectable = true;
    public int zIndex = 0;

    /**
     * Returns the main mast when one is set, otherwise the location itself; null input gives null.
     */
    static public Location getLocationOrMast(Location pLocation) {
        return (pLocation == null || pLocation.getMainMast() == null) ? pLocation
                : pLocation.getMainMast();
    }
}
