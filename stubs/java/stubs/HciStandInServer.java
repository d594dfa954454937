/*
 * Parses the timetable rows once in the constructor into stops, lines and raw row lists, then
 * answers each request on / by parsing its JSON body and passing it to answer, which sends every
 * svcReqL frame through serve to one builder per method. Each builder makes its own Common, so
 * locations and products are listed once per result and referred to by index. An
 * IllegalArgumentException becomes that frame's err code, while any other runtime exception turns
 * the whole request into a 400 page. Trips are made afresh for each service day, in both
 * directions, from each line's first run, last run and headway, and trip search, station boards
 * and positions all work on those. answer and sendMessage are synchronized on the server object,
 * which guards the HashMap and LinkedHashMap state they share; posts on /send reach sendMessage
 * without going through answer.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the HCI journey-planner backend (the JSON server behind URL_HCI_SERVER +
 * URL_HCI_DOCUMENT), which can't be had here. A small HTTP server on loopback that answers the
 * svcReqL frames the app posts by computing them from the timetable in
 * stubs/data/hci-timetable.txt: location search (LocMatch, LocGeoPos, LocDetails), trip search
 * (TripSearch with earlier/later scroll contexts and, when asked, each connection's fares;
 * SearchOnTrip, Reconstruction with its fares) by a connection scan, the station board (WellaLin, also for the stop named by a scanned stop code),
 * JourneyDetails, JourneyMatch (train search), JourneyGeoPos, LineDetails, ServerInfo (with its region rows and its events' groups when asked), the events of its
 * event rows inside a rect on a day (EventLocGeoPos), the mobility features of a provider inside a rect
 * (GeoFeatureGeoPos, from its feature rows) and the push
 * subscription methods (Subscr*) with their state held in memory. A stop with level rows carries its
 * levels in each answer as the location's view alternatives (common graphL, subGraphL and viewL).
 */
public final class HciStandInServer {

    static final class Stop {
        final int id;
        final String name;
        final double lat;
        final double lon;

        Stop(int id, String name, double lat, double lon) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
        }
    }

    static final class Line {
        final int id;
        final String name;
        final int cls;
        final int first;
        final int last;
        final int headway;
        final int[] stops;
        final int[] offsets;

        Line(int id, String name, int cls, int first, int last, int headway, int[] stops, int[] offsets) {
            this.id = id;
            this.name = name;
            this.cls = cls;
            this.first = first;
            this.last = last;
            this.headway = headway;
            this.stops = stops;
            this.offsets = offsets;
        }
    }

    /** One run of a line in one direction, starting at a minute of the service day. */
    static final class Trip {
        final Line line;
        final boolean back;
        final int start;
        final String date;

        Trip(Line line, boolean back, int start, String date) {
            this.line = line;
            this.back = back;
            this.start = start;
            this.date = date;
        }

        int size() {
            return line.stops.length;
        }

        int stop(int i) {
            return line.stops[back ? size() - 1 - i : i];
        }

        int time(int i) {
            int total = line.offsets[size() - 1];
            return start + (back ? total - line.offsets[size() - 1 - i] : line.offsets[i]);
        }

        String jid() {
            return "1|" + line.id + "|" + (back ? "B" : "F") + "|" + start + "|" + date;
        }

        String direction(Map<Integer, Stop> stops) {
            return stops.get(stop(size() - 1)).name;
        }

        int indexOf(int stopId) {
            for (int i = 0; i < size(); i++) {
                if (stop(i) == stopId) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** One ride between two neighbouring stops of a trip; times in minutes from the search day. */
    static final class Hop {
        final Trip trip;
        final int index;
        final int dep;
        final int arr;
        final int dayOffset;

        Hop(Trip trip, int index, int dayOffset) {
            this.trip = trip;
            this.index = index;
            this.dayOffset = dayOffset;
            this.dep = trip.time(index) + dayOffset;
            this.arr = trip.time(index + 1) + dayOffset;
        }
    }

    /** One ride of a found connection: a trip from one stop index to another. */
    static final class Leg {
        final Trip trip;
        final int from;
        final int to;
        final int dayOffset;

        Leg(Trip trip, int from, int to, int dayOffset) {
            this.trip = trip;
            this.from = from;
            this.to = to;
            this.dayOffset = dayOffset;
        }

        int dep() {
            return trip.time(from) + dayOffset;
        }

        int arr() {
            return trip.time(to) + dayOffset;
        }
    }

    private final Map<Integer, Stop> stops = new LinkedHashMap<>();
    private final List<Line> lines = new ArrayList<>();
    private final List<String[]> events = new ArrayList<>();
    private final List<String[]> features = new ArrayList<>();
    private final List<String[]> levels = new ArrayList<>();
    private final List<String[]> notices = new ArrayList<>();
    private final List<String[]> regions = new ArrayList<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<Integer, JsonObject> subscriptions = new LinkedHashMap<>();
    private final Map<String, JsonObject> channels = new LinkedHashMap<>();
    private final AtomicInteger nextSubscriptionId = new AtomicInteger(1);
    private HttpServer server;
    /** The latest app version (the client row); an older client is told so in each answer's cInfo. */
    private int latestClientVersion;

    public HciStandInServer(InputStream timetable) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(timetable, StandardCharsets.UTF_8));
        String row;
        while ((row = reader.readLine()) != null) {
            row = row.trim();
            if (row.isEmpty() || row.startsWith("#")) {
                continue;
            }
            String[] f = row.split(";");
            if (f[0].equals("stop")) {
                int id = Integer.parseInt(f[1]);
                stops.put(id, new Stop(id, f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4])));
            } else if (f[0].equals("line")) {
                String[] seq = f[7].split(",");
                int[] ids = new int[seq.length];
                int[] offsets = new int[seq.length];
                for (int i = 0; i < seq.length; i++) {
                    String[] p = seq[i].split(":");
                    ids[i] = Integer.parseInt(p[0]);
                    offsets[i] = Integer.parseInt(p[1]);
                }
                lines.add(new Line(Integer.parseInt(f[1]), f[2], Integer.parseInt(f[3]), minutes(f[4]), minutes(f[5]), Integer.parseInt(f[6]), ids, offsets));
            } else if (f[0].equals("event")) {
                events.add(f);
            } else if (f[0].equals("feature")) {
                features.add(f);
            } else if (f[0].equals("level")) {
                levels.add(f);
            } else if (f[0].equals("region")) {
                regions.add(f);
            } else if (f[0].equals("him")) {
                notices.add(f);
            } else if (f[0].equals("client")) {
                latestClientVersion = Integer.parseInt(f[1]);
            }
        }
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/send", this::send);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            answer = answer(JsonParser.parseString(body).getAsJsonObject()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            answer = ("<html><head><title>Bad request: " + e + "</title></head></html>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", status == 200 ? "application/json;charset=UTF-8" : "text/html");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Answers a whole HCI request: one result frame for each service request frame. */
    public synchronized JsonObject answer(JsonObject request) {
        JsonObject result = new JsonObject();
        copy(request, result, "ver");
        copy(request, result, "lang");
        copy(request, result, "id");
        JsonArray frames = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("svcReqL")) {
            JsonObject frame = element.getAsJsonObject();
            String meth = frame.get("meth").getAsString();
            JsonObject req = frame.has("req") ? frame.getAsJsonObject("req") : new JsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("meth", meth);
            copy(frame, out, "id");
            try {
                out.add("res", serve(meth, req));
                out.addProperty("err", "OK");
            } catch (IllegalArgumentException e) {
                out.addProperty("err", e.getMessage());
                out.addProperty("errTxt", e.getMessage());
            }
            frames.add(out);
        }
        result.addProperty("err", "OK");
        JsonObject client = request.getAsJsonObject("client");
        JsonObject clientInfo = new JsonObject();
        clientInfo.addProperty("code", client != null && client.has("v") && client.get("v").getAsInt() < latestClientVersion ? "ANNOTATED" : "OK");
        result.add("cInfo", clientInfo);
        result.add("svcResL", frames);
        return result;
    }

    private JsonObject serve(String meth, JsonObject req) {
        switch (meth) {
            case "LocMatch":
                return locMatch(req);
            case "LocGeoPos":
                return locGeoPos(req);
            case "LocDetails":
                return locDetails(req);
            case "TripSearch":
                return tripSearch(req);
            case "SearchOnTrip":
                return searchOnTrip(req);
            case "Reconstruction":
                return reconstruction(req);
            case "WellaLin":
                return stationBoard(req);
            case "JourneyDetails":
                return journeyDetails(req);
            case "JourneyMatch":
                return journeyMatch(req);
            case "JourneyGeoPos":
                return journeyGeoPos(req);
            case "LineDetails":
                return lineDetails(req);
            case "ServerInfo":
                return serverInfo(req);
            case "EventLocGeoPos":
                return eventLocGeoPos(req);
            case "GeoFeatureGeoPos":
                return geoFeatureGeoPos(req);
            case "ShareTrip":
                return shareTrip(req);
            case "ShareLocation":
                return shareLocation(req);
            default:
                if (meth.startsWith("Subscr")) {
                    return subscription(meth, req);
                }
                throw new IllegalArgumentException("METHOD_NA");
        }
    }

    // ---- common list ----

    /** The common lists of one result; locations and products are added once and referred to by index. */
    private final class Common {
        final JsonObject json = new JsonObject();
        final JsonArray locL = new JsonArray();
        final JsonArray prodL = new JsonArray();
        final JsonArray icoL = new JsonArray();
        final JsonArray graphL = new JsonArray();
        final JsonArray subGraphL = new JsonArray();
        final JsonArray viewL = new JsonArray();
        final Map<Integer, Integer> locIndex = new HashMap<>();
        final Map<Integer, Integer> prodIndex = new HashMap<>();

        Common() {
            json.add("locL", locL);
            json.add("prodL", prodL);
            json.add("icoL", icoL);
            json.add("remL", new JsonArray());
            json.add("himL", new JsonArray());
            json.add("polyL", new JsonArray());
            json.add("graphL", graphL);
            json.add("subGraphL", subGraphL);
            json.add("viewL", viewL);
        }

        int loc(Stop stop) {
            return locIndex.computeIfAbsent(stop.id, id -> {
                locL.add(levels(stop, location(stop, -1)));
                return locL.size() - 1;
            });
        }

        /** Gives the location of the stop its levels, if it has level rows: one graph (the stop) of one sub graph, a view a level with its tiles. */
        JsonObject levels(Stop stop, JsonObject loc) {
            JsonArray viewNodes = new JsonArray();
            for (String[] level : levels) {
                if (Integer.parseInt(level[1]) == stop.id) {
                    JsonObject view = part(viewL, stop.id + "/" + level[3], Integer.parseInt(level[2]), level[3]);
                    view.addProperty("tile", level[4]);
                    view.addProperty("type", "T");
                    JsonObject viewNode = new JsonObject();
                    viewNode.addProperty("viewX", viewL.size() - 1);
                    viewNodes.add(viewNode);
                }
            }
            if (viewNodes.size() > 0) {
                part(graphL, String.valueOf(stop.id), 1, stop.name);
                part(subGraphL, stop.id + "/levels", 1, "Levels");
                JsonObject subGraphNode = new JsonObject();
                subGraphNode.addProperty("subGraphX", subGraphL.size() - 1);
                subGraphNode.add("viewNodes", viewNodes);
                JsonObject graphNode = new JsonObject();
                graphNode.addProperty("graphX", graphL.size() - 1);
                graphNode.add("subGraphNodes", JsonParser.parseString("[" + subGraphNode + "]"));
                loc.getAsJsonObject("crd").add("viewAlternatives", JsonParser.parseString("[" + graphNode + "]"));
            }
            return loc;
        }

        private JsonObject part(JsonArray list, String id, int index, String name) {
            JsonObject part = new JsonObject();
            part.addProperty("id", id);
            part.addProperty("index", index);
            part.addProperty("name", name);
            list.add(part);
            return part;
        }

        int prod(Line line) {
            return prodIndex.computeIfAbsent(line.id, id -> {
                JsonObject ico = new JsonObject();
                ico.addProperty("res", "prod_" + line.cls);
                ico.addProperty("txt", line.name);
                icoL.add(ico);
                JsonObject prod = new JsonObject();
                prod.addProperty("name", line.name);
                prod.addProperty("nameS", line.name.substring(line.name.indexOf(' ') + 1));
                prod.addProperty("number", line.name.substring(line.name.indexOf(' ') + 1));
                prod.addProperty("cls", line.cls);
                prod.addProperty("icoX", icoL.size() - 1);
                prod.addProperty("pid", "L::" + line.id);
                // the ids of the line's notices, which himL of the answer holds
                JsonArray himIdL = new JsonArray();
                for (String[] notice : notices) {
                    if (Integer.parseInt(notice[2]) == line.id) {
                        JsonObject him = new JsonObject();
                        him.addProperty("hid", notice[1]);
                        him.addProperty("act", true);
                        him.addProperty("head", notice[3]);
                        him.addProperty("text", notice[4]);
                        json.getAsJsonArray("himL").add(him);
                        himIdL.add(notice[1]);
                    }
                }
                if (himIdL.size() > 0) {
                    prod.add("himIdL", himIdL);
                }
                prodL.add(prod);
                return prodL.size() - 1;
            });
        }
    }

    private JsonObject location(Stop stop, int distance) {
        JsonObject loc = new JsonObject();
        loc.addProperty("lid", "A=1@O=" + stop.name + "@X=" + e6(stop.lon) + "@Y=" + e6(stop.lat) + "@L=" + stop.id + "@");
        loc.addProperty("type", "S");
        loc.addProperty("state", "F");
        loc.addProperty("name", stop.name);
        loc.addProperty("extId", String.valueOf(stop.id));
        JsonObject crd = new JsonObject();
        crd.addProperty("x", e6(stop.lon));
        crd.addProperty("y", e6(stop.lat));
        loc.add("crd", crd);
        int pCls = 0;
        for (Line line : lines) {
            for (int id : line.stops) {
                if (id == stop.id) {
                    pCls |= line.cls;
                }
            }
        }
        loc.addProperty("pCls", pCls);
        if (distance >= 0) {
            loc.addProperty("dist", distance);
        }
        return loc;
    }

    private static int e6(double degrees) {
        return (int) Math.round(degrees * 1e6);
    }

    /** Finds the stop a request location names: by its id in lid or extId, by name, else the nearest one to its coordinate. */
    private Stop stopOf(JsonObject loc) {
        if (loc == null) {
            throw new IllegalArgumentException("LOCATION");
        }
        String lid = string(loc, "lid");
        if (lid != null) {
            int at = lid.indexOf("@L=");
            if (at >= 0) {
                Stop stop = stops.get(parseIntOr(lid.substring(at + 3, lid.indexOf('@', at + 3) < 0 ? lid.length() : lid.indexOf('@', at + 3)), -1));
                if (stop != null) {
                    return stop;
                }
            }
        }
        String extId = string(loc, "extId");
        if (extId != null && stops.containsKey(parseIntOr(extId, -1))) {
            return stops.get(parseIntOr(extId, -1));
        }
        String name = string(loc, "name");
        if (name != null) {
            for (Stop stop : stops.values()) {
                if (stop.name.equalsIgnoreCase(name.trim())) {
                    return stop;
                }
            }
        }
        if (loc.has("crd")) {
            JsonObject crd = loc.getAsJsonObject("crd");
            double lat = crd.get("y").getAsInt() / 1e6;
            double lon = crd.get("x").getAsInt() / 1e6;
            return stops.values().stream().min(Comparator.comparingDouble(s -> distance(s, lat, lon))).get();
        }
        throw new IllegalArgumentException("LOCATION");
    }

    private static int parseIntOr(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String string(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int integer(JsonObject o, String key, int fallback) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    private static void copy(JsonObject from, JsonObject to, String key) {
        if (from.has(key)) {
            to.add(key, from.get(key));
        }
    }

    /** Metres between a stop and a coordinate (equirectangular approximation, good at city scale). */
    private static double distance(Stop stop, double lat, double lon) {
        double x = Math.toRadians(lon - stop.lon) * Math.cos(Math.toRadians((lat + stop.lat) / 2));
        double y = Math.toRadians(lat - stop.lat);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    // ---- locations ----

    private JsonObject locMatch(JsonObject req) {
        JsonObject input = req.getAsJsonObject("input");
        JsonObject loc = input != null ? input.getAsJsonObject("loc") : null;
        String name = loc != null ? string(loc, "name") : null;
        String query = name == null ? "" : name.replace("?", "").trim().toLowerCase(Locale.ROOT);
        int max = integer(input, "maxLoc", 10);
        List<Stop> found = new ArrayList<>();
        for (Stop stop : stops.values()) {
            String stopName = stop.name.toLowerCase(Locale.ROOT);
            if (!query.isEmpty() && stopName.contains(query)) {
                found.add(stop);
            }
        }
        // names starting with the query first, then the rest in timetable order
        found.sort(Comparator.comparingInt(s -> s.name.toLowerCase(Locale.ROOT).startsWith(query) ? 0 : 1));
        Common common = new Common();
        JsonArray locL = new JsonArray();
        for (Stop stop : found.subList(0, Math.min(max, found.size()))) {
            locL.add(common.levels(stop, location(stop, -1)));
        }
        JsonObject match = new JsonObject();
        match.addProperty("field", "S");
        match.add("locL", locL);
        JsonObject res = new JsonObject();
        res.add("common", common.json);
        res.add("match", match);
        return res;
    }

    private JsonObject locGeoPos(JsonObject req) {
        double lat;
        double lon;
        int maxDist;
        if (req.has("ring")) {
            JsonObject ring = req.getAsJsonObject("ring");
            JsonObject crd = ring.getAsJsonObject("cCrd");
            lat = crd.get("y").getAsInt() / 1e6;
            lon = crd.get("x").getAsInt() / 1e6;
            maxDist = integer(ring, "maxDist", 1000);
        } else {
            JsonObject rect = req.getAsJsonObject("rect");
            JsonObject ll = rect.getAsJsonObject("llCrd");
            JsonObject ur = rect.getAsJsonObject("urCrd");
            lat = (ll.get("y").getAsInt() + ur.get("y").getAsInt()) / 2e6;
            lon = (ll.get("x").getAsInt() + ur.get("x").getAsInt()) / 2e6;
            maxDist = (int) Math.max(distance(new Stop(0, "", ll.get("y").getAsInt() / 1e6, ll.get("x").getAsInt() / 1e6), lat, lon), 1);
        }
        int max = integer(req, "maxLoc", 20);
        List<Stop> near = new ArrayList<>();
        for (Stop stop : stops.values()) {
            if (distance(stop, lat, lon) <= maxDist) {
                near.add(stop);
            }
        }
        near.sort(Comparator.comparingDouble(s -> distance(s, lat, lon)));
        Common common = new Common();
        JsonArray locL = new JsonArray();
        for (Stop stop : near.subList(0, Math.min(max, near.size()))) {
            locL.add(common.levels(stop, location(stop, (int) Math.round(distance(stop, lat, lon)))));
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json);
        res.add("locL", locL);
        return res;
    }

    /** The events of the timetable held at a stop inside the request's rect, on its date (yyyyMMdd) when one is given. */
    private JsonObject eventLocGeoPos(JsonObject req) {
        String date = string(req, "date");
        JsonObject ll = req.getAsJsonObject("rect").getAsJsonObject("llCrd");
        JsonObject ur = req.getAsJsonObject("rect").getAsJsonObject("urCrd");
        Common common = new Common();
        JsonArray evtL = new JsonArray();
        for (String[] f : events) {
            Stop stop = stops.get(Integer.parseInt(f[4]));
            int x = e6(stop.lon);
            int y = e6(stop.lat);
            if ((date != null && !date.equals(f[5])) || x < ll.get("x").getAsInt() || x > ur.get("x").getAsInt()
                    || y < ll.get("y").getAsInt() || y > ur.get("y").getAsInt()) {
                continue;
            }
            JsonObject evt = new JsonObject();
            evt.addProperty("id", f[1]);
            evt.addProperty("name", f[2]);
            evt.addProperty("nameS", f[3]);
            evt.addProperty("locX", common.loc(stop));
            evt.addProperty("date", f[5]);
            evt.addProperty("time", f[6]);
            evt.addProperty("groupId", f[7]);
            evt.addProperty("addr", f[8]);
            evt.addProperty("url", f[9]);
            evtL.add(evt);
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json);
        res.add("evtL", evtL);
        return res;
    }

    private JsonObject locDetails(JsonObject req) {
        Common common = new Common();
        JsonArray locL = new JsonArray();
        JsonArray reqLocL = new JsonArray();
        for (JsonElement element : req.getAsJsonArray("locL")) {
            JsonObject asked = element.getAsJsonObject();
            Stop stop;
            if (asked.has("eteId")) {
                // a stored location to revitalise: VALID when it still stands as it was stored,
                // UPDATE with the current data when its data changed, BROKEN when it is gone
                JsonObject revitalised = new JsonObject();
                revitalised.add("eteId", asked.get("eteId"));
                reqLocL.add(revitalised);
                try {
                    stop = stopOf(asked);
                } catch (IllegalArgumentException e) {
                    revitalised.addProperty("state", "BROKEN");
                    continue;
                }
                JsonObject current = location(stop, -1);
                revitalised.addProperty("state", string(current, "lid").equals(string(asked, "lid")) ? "VALID" : "UPDATE");
                revitalised.add("loc", current);
            } else {
                stop = stopOf(asked);
            }
            JsonObject loc = common.levels(stop, location(stop, -1));
            JsonArray pRefL = new JsonArray();
            for (Line line : lines) {
                for (int id : line.stops) {
                    if (id == stop.id) {
                        pRefL.add(common.prod(line));
                    }
                }
            }
            loc.add("pRefL", pRefL);
            locL.add(loc);
        }
        common.json.add("reqLocL", reqLocL);
        JsonObject res = new JsonObject();
        res.add("common", common.json);
        res.add("locL", locL);
        return res;
    }

    // ---- times ----

    /** "HHmmss" of a minute of the search day; a day offset goes in front ("1020500" is 02:05 on the next day). */
    static String time(int minute) {
        int day = Math.floorDiv(minute, 1440);
        int inDay = Math.floorMod(minute, 1440);
        String hhmmss = String.format(Locale.ROOT, "%02d%02d00", inDay / 60, inDay % 60);
        return day > 0 ? day + hhmmss : hhmmss;
    }

    static int parseTime(String text) {
        if (text == null) {
            return 0;
        }
        int day = text.length() > 6 ? Integer.parseInt(text.substring(0, text.length() - 6)) : 0;
        String t = text.substring(text.length() - 6);
        return day * 1440 + Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(2, 4));
    }

    /** The trips of the given service day. */
    private List<Trip> trips(String date) {
        // Every line runs on every date here, with the same runs each day, so the date only tags
        // the trips. A real timetable backend has trips that run on some days only.
        List<Trip> trips = new ArrayList<>();
        for (Line line : lines) {
            for (int start = line.first; start <= line.last; start += line.headway) {
                trips.add(new Trip(line, false, start, date));
                trips.add(new Trip(line, true, start, date));
            }
        }
        return trips;
    }

    /**
     * The product classes a request's PROD filter lets through (jnyFltrL entry of type PROD, its
     * value the decimal bit mask of classes); -1 (all) without one.
     */
    static long productMask(JsonObject req) {
        if (req.has("jnyFltrL")) {
            for (JsonElement entry : req.getAsJsonArray("jnyFltrL")) {
                JsonObject filter = entry.getAsJsonObject();
                if ("PROD".equals(string(filter, "type")) && string(filter, "value") != null) {
                    return Long.parseLong(string(filter, "value"));
                }
            }
        }
        return -1;
    }

    static boolean allowed(Line line, long mask) {
        return mask < 0 || (mask & line.cls) != 0;
    }

    /** All hops of the search day and of the next one of the lines the mask lets through, by departure. */
    private List<Hop> hops(String date, long mask) {
        List<Hop> hops = new ArrayList<>();
        for (int day = 0; day < 2; day++) {
            for (Trip trip : trips(day == 0 ? date : nextDate(date))) {
                if (!allowed(trip.line, mask)) {
                    continue;
                }
                for (int i = 0; i + 1 < trip.size(); i++) {
                    hops.add(new Hop(trip, i, day * 1440));
                }
            }
        }
        hops.sort(Comparator.comparingInt((Hop h) -> h.dep).thenComparingInt(h -> h.arr));
        return hops;
    }

    static String nextDate(String date) {
        java.time.LocalDate d = java.time.LocalDate.parse(date, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        return d.plusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    private Trip tripOf(String jid) {
        String[] p = jid.split("\\|");
        if (p.length < 5) {
            throw new IllegalArgumentException("PARAMETER");
        }
        for (Line line : lines) {
            if (String.valueOf(line.id).equals(p[1])) {
                return new Trip(line, p[2].equals("B"), Integer.parseInt(p[3]), p[4]);
            }
        }
        throw new IllegalArgumentException("PARAMETER");
    }

    // ---- trip search (connection scan) ----

    /**
     * The connection with the earliest arrival at the target among those leaving the origin at or
     * after the given minute; changes at a stop take no time. Null when there is none.
     */
    private List<Leg> earliest(List<Hop> hops, int from, int to, int after) {
        Map<Integer, Integer> arrival = new HashMap<>();
        Map<Integer, Hop[]> reachedBy = new HashMap<>();
        Map<Trip, Hop> boarded = new HashMap<>();
        arrival.put(from, after);
        for (Hop hop : hops) {
            if (hop.dep < after) {
                continue;
            }
            if (arrival.containsKey(to) && hop.dep >= arrival.get(to)) {
                break;
            }
            Trip trip = hop.trip;
            int stopId = trip.stop(hop.index);
            Hop boardedAt = boarded.get(trip);
            if (boardedAt == null && arrival.getOrDefault(stopId, Integer.MAX_VALUE) <= hop.dep) {
                boarded.put(trip, hop);
                boardedAt = hop;
            }
            if (boardedAt != null) {
                int next = trip.stop(hop.index + 1);
                if (hop.arr < arrival.getOrDefault(next, Integer.MAX_VALUE)) {
                    arrival.put(next, hop.arr);
                    reachedBy.put(next, new Hop[] {boardedAt, hop});
                }
            }
        }
        if (!reachedBy.containsKey(to)) {
            return null;
        }
        List<Leg> legs = new ArrayList<>();
        int at = to;
        while (at != from) {
            Hop[] by = reachedBy.get(at);
            legs.add(0, new Leg(by[0].trip, by[0].index, by[1].index + 1, by[0].dayOffset));
            at = by[0].trip.stop(by[0].index);
        }
        return legs;
    }

    /** Up to count connections leaving at or after the minute, each departing later than the one before. */
    private List<List<Leg>> later(String date, int from, int to, int after, int count, long mask) {
        List<Hop> hops = hops(date, mask);
        List<List<Leg>> found = new ArrayList<>();
        int t = after;
        while (found.size() < count && t < 2 * 1440) {
            List<Leg> legs = earliest(hops, from, to, t);
            if (legs == null) {
                break;
            }
            // a later departure that arrives no later replaces the one before it
            int dep = legs.get(0).dep();
            if (!found.isEmpty() && arrivalOf(found.get(found.size() - 1)) >= arrivalOf(legs)) {
                found.remove(found.size() - 1);
            }
            found.add(legs);
            t = dep + 1;
        }
        return found;
    }

    /** Up to count connections departing before the minute, the latest ones. */
    private List<List<Leg>> earlier(String date, int from, int to, int before, int count, long mask) {
        List<List<Leg>> found = new ArrayList<>();
        for (int window = 60; window <= 1440 && found.size() < count; window *= 2) {
            found.clear();
            for (List<Leg> legs : later(date, from, to, Math.max(0, before - window), 50, mask)) {
                if (legs.get(0).dep() < before) {
                    found.add(legs);
                }
            }
            if (before - window <= 0) {
                break;
            }
        }
        return found.subList(Math.max(0, found.size() - count), found.size());
    }

    private static int arrivalOf(List<Leg> legs) {
        return legs.get(legs.size() - 1).arr();
    }

    private JsonObject tripSearch(JsonObject req) {
        String ctx = string(req, "ctxScr");
        String date;
        int from;
        int to;
        int minute;
        boolean forward = true;
        if (ctx != null) {
            // scroll context: direction|from|to|date|minute of the first or last departure shown
            String[] p = ctx.split("\\|");
            forward = p[0].equals("F");
            from = Integer.parseInt(p[1]);
            to = Integer.parseInt(p[2]);
            date = p[3];
            minute = Integer.parseInt(p[4]) + (forward ? 1 : 0);
        } else {
            from = stopOf(first(req, "depLocL")).id;
            to = stopOf(first(req, "arrLocL")).id;
            // without a date and time the search is for now
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            date = req.has("outDate") ? string(req, "outDate") : now.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            minute = req.has("outTime") ? parseTime(string(req, "outTime")) : now.getHour() * 60 + now.getMinute();
            forward = !req.has("outFrwd") || req.get("outFrwd").getAsBoolean();
        }
        if (from == to) {
            throw new IllegalArgumentException("LOCATION");
        }
        int count = integer(req, "numF", 4);
        long mask = productMask(req);
        List<List<Leg>> found = forward ? later(date, from, to, minute, count, mask) : earlier(date, from, to, minute, count, mask);
        JsonObject res = tripResult(found, date, from, to);
        if (req.has("getTariff") && req.get("getTariff").getAsBoolean()) {
            addFares(res, found);
            addBookings(res, found);
        }
        return res;
    }

    /**
     * The fares of each connection, when the search asks for them: one fare set with a single
     * ticket for one adult, priced 1.50 EUR plus 0.20 EUR for each stop ridden on (amounts in
     * cents), and one for a child at half that; the connection's overview refers to the adult's
     * ticket only (the traveller searched for), the tariff screen shows the whole set. Each ticket
     * links to its booking object in the fares' booking data, which the app hands to the ticket shop.
     */
    private void addFares(JsonObject res, List<List<Leg>> found) {
        JsonArray outConL = res.getAsJsonArray("outConL");
        for (int c = 0; c < found.size(); c++) {
            int stopsRidden = 0;
            for (Leg leg : found.get(c)) {
                stopsRidden += leg.to - leg.from;
            }
            JsonObject price = new JsonObject();
            price.addProperty("amount", 150 + 20 * stopsRidden);
            price.addProperty("currency", "EUR");
            JsonObject ticket = new JsonObject();
            ticket.addProperty("name", "Adult");
            ticket.add("price", price.deepCopy());
            JsonArray ticketL = new JsonArray();
            ticketL.add(ticket);
            JsonObject child = new JsonObject();
            child.addProperty("name", "Child");
            JsonObject childPrice = price.deepCopy();
            childPrice.addProperty("amount", (150 + 20 * stopsRidden) / 2);
            child.add("price", childPrice);
            ticketL.add(child);
            JsonObject fare = new JsonObject();
            fare.addProperty("name", "Single ticket");
            fare.add("price", price);
            fare.add("ticketL", ticketL);
            JsonArray fareL = new JsonArray();
            fareL.add(fare);
            JsonObject fareSet = new JsonObject();
            fareSet.addProperty("name", "Tickets");
            fareSet.add("fareL", fareL);
            JsonArray fareSetL = new JsonArray();
            fareSetL.add(fareSet);
            JsonObject trfRes = new JsonObject();
            trfRes.add("fareSetL", fareSetL);
            trfRes.add("bkgData", bookingData(found.get(c), ticketL));
            JsonObject ref = new JsonObject();
            ref.addProperty("type", "T");
            ref.addProperty("fareSetX", 0);
            ref.addProperty("fareX", 0);
            ref.addProperty("ticketX", 0);
            JsonArray ovwTrfRefL = new JsonArray();
            ovwTrfRefL.add(ref);
            JsonObject con = outConL.get(c).getAsJsonObject();
            con.add("trfRes", trfRes);
            con.add("ovwTrfRefL", ovwTrfRefL);
        }
    }

    /**
     * The booking data of a connection's fare set (bkgData): for each ticket a booking object (path
     * 0.<ticket>) naming the product, the traveller, the price and the stops ridden from and to, as
     * entities of its common list; the ticket's external content links to it (TARIFF_WITH_LIB, whose
     * content is the object's path).
     */
    private JsonObject bookingData(List<Leg> legs, JsonArray ticketL) {
        Leg first = legs.get(0);
        Leg last = legs.get(legs.size() - 1);
        JsonArray entities = new JsonArray();
        for (String id : new String[] {"Single ticket", stops.get(first.trip.stop(first.from)).name, stops.get(last.trip.stop(last.to)).name}) {
            entities.add(entity(id));
        }
        JsonArray objects = new JsonArray();
        for (int t = 0; t < ticketL.size(); t++) {
            JsonObject ticket = ticketL.get(t).getAsJsonObject();
            String path = "0." + t;
            JsonObject price = member("AMT", ticket.getAsJsonObject("price").get("amount"));
            price.add("CUR", ticket.getAsJsonObject("price").get("currency"));
            JsonObject ridden = new JsonObject();
            ridden.addProperty("OS", 1);
            ridden.addProperty("DS", 2);
            JsonObject object = member("PRC", price);
            object.addProperty("P", path);
            object.addProperty("PRD", 0);
            object.addProperty("CT", entities.size());
            object.add("SV", ridden);
            objects.add(object);
            entities.add(entity(ticket.get("name").getAsString()));
            JsonObject content = new JsonObject();
            content.addProperty("type", "TARIFF_WITH_LIB");
            content.addProperty("content", java.util.Base64.getEncoder().encodeToString(path.getBytes(StandardCharsets.UTF_8)));
            JsonObject extCont = member("content", content);
            extCont.add("text", ticket.get("name"));
            ticket.add("extCont", extCont);
        }
        JsonObject group = member("BOL", objects);
        group.addProperty("P", "0");
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject bkgData = member("common", member("FEL", entities));
        bkgData.add("BOG", member("BOGL", groups));
        return bkgData;
    }

    /** A fare entity of the booking data, named by its one id. */
    private static JsonObject entity(String id) {
        JsonArray ids = new JsonArray();
        ids.add(id);
        return member("ID", ids);
    }

    /** An object of one member. */
    private static JsonObject member(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private JsonObject searchOnTrip(JsonObject req) {
        JsonObject locData = req.getAsJsonObject("locData");
        Trip trip = tripOf(string(req, "jid"));
        Stop stop = stopOf(locData.getAsJsonObject("loc"));
        int index = trip.indexOf(stop.id);
        if (index < 0) {
            throw new IllegalArgumentException("LOCATION");
        }
        JsonElement arr = first(req, "arrLocL");
        int to = arr != null ? stopOf(arr.getAsJsonObject()).id : trip.stop(trip.size() - 1);
        // stay on the trip up to its best stop for the target, then search onwards from there
        int targetIndex = trip.indexOf(to);
        List<Leg> legs = new ArrayList<>();
        if (targetIndex > index) {
            legs.add(new Leg(trip, index, targetIndex, 0));
        } else {
            List<Leg> rest = earliest(hops(trip.date, productMask(req)), stop.id, to, trip.time(index));
            if (rest == null) {
                return tripResult(new ArrayList<>(), trip.date, stop.id, to);
            }
            legs.addAll(rest);
        }
        List<List<Leg>> found = new ArrayList<>();
        found.add(legs);
        return tripResult(found, trip.date, stop.id, to);
    }

    /** The legs of a reconstruction context: R|date|jid~from~to#jid~from~to... */
    private List<Leg> legsOf(String ctx) {
        String[] p = ctx.split("\\|", 3);
        if (p.length < 3) {
            throw new IllegalArgumentException("PARAMETER");
        }
        String date = p[1];
        List<Leg> legs = new ArrayList<>();
        for (String part : p[2].split("#")) {
            String[] q = part.split("~");
            Trip trip = tripOf(q[0]);
            int dayOffset = trip.date.equals(date) ? 0 : 1440;
            legs.add(new Leg(trip, Integer.parseInt(q[1]), Integer.parseInt(q[2]), dayOffset));
        }
        return legs;
    }

    private static String clock(int minute) {
        int inDay = Math.floorMod(minute, 1440);
        return String.format(Locale.ROOT, "%02d:%02d", inDay / 60, inDay % 60);
    }

    private static String day(String date) {
        return date.substring(6, 8) + "." + date.substring(4, 6) + "." + date.substring(0, 4);
    }

    /** The message for a shared connection: its route and times as title, one line per ride. */
    private JsonObject shareTrip(JsonObject req) {
        String ctx = string(req, "ctxRecon");
        if (ctx == null) {
            throw new IllegalArgumentException("PARAMETER");
        }
        String date = ctx.split("\\|", 3)[1];
        List<Leg> legs = legsOf(ctx);
        Leg first = legs.get(0);
        Leg last = legs.get(legs.size() - 1);
        String from = stops.get(first.trip.stop(first.from)).name;
        String to = stops.get(last.trip.stop(last.to)).name;
        StringBuilder text = new StringBuilder();
        for (Leg leg : legs) {
            text.append(leg.trip.line.name).append(" -> ").append(leg.trip.direction(stops)).append('\n')
                    .append(clock(leg.dep())).append(' ').append(stops.get(leg.trip.stop(leg.from)).name).append('\n')
                    .append(clock(leg.arr())).append(' ').append(stops.get(leg.trip.stop(leg.to)).name).append('\n');
        }
        JsonObject res = new JsonObject();
        res.addProperty("title", from + " - " + to + ", " + day(date) + " " + clock(first.dep()) + "-" + clock(last.arr()));
        res.addProperty("text", text.toString().trim());
        return res;
    }

    /** The message for a shared location: its name and place, and the time when one is given. */
    private JsonObject shareLocation(JsonObject req) {
        Stop stop = stopOf(req.getAsJsonObject("loc"));
        String when = req.has("date") && req.has("time")
                ? ", " + day(string(req, "date")) + " " + clock(parseTime(string(req, "time"))) : "";
        JsonObject res = new JsonObject();
        res.addProperty("title", stop.name + when);
        res.addProperty("text", String.format(Locale.ROOT, "%s (%.6f, %.6f)%s", stop.name, stop.lat, stop.lon, when));
        return res;
    }

    private JsonObject reconstruction(JsonObject req) {
        List<List<Leg>> found = new ArrayList<>();
        String date = null;
        int from = 0;
        int to = 0;
        for (JsonElement element : req.getAsJsonArray("outReconL")) {
            String ctx = string(element.getAsJsonObject(), "ctx");
            date = ctx.split("\\|", 3)[1];
            List<Leg> legs = legsOf(ctx);
            from = legs.get(0).trip.stop(legs.get(0).from);
            to = legs.get(legs.size() - 1).trip.stop(legs.get(legs.size() - 1).to);
            found.add(legs);
        }
        if (date == null) {
            throw new IllegalArgumentException("PARAMETER");
        }
        // a reconstructed connection comes with its fares (TariffUpdateTask brings a tariff up to date so)
        JsonObject res = tripResult(found, date, from, to);
        addFares(res, found);
        addBookings(res, found);
        return res;
    }

    /**
     * A connection that ends within 300 m of a scooter sharing station (a feature row of the booking
     * provider tier) offers the booking of a scooter there: its fares' external content, a mobility
     * booking link (TARIFF_XBOOK) whose content is the booking context of the offer request.
     */
    private void addBookings(JsonObject res, List<List<Leg>> found) {
        JsonArray outConL = res.getAsJsonArray("outConL");
        for (int c = 0; c < found.size(); c++) {
            Leg last = found.get(c).get(found.get(c).size() - 1);
            Stop destination = stops.get(last.trip.stop(last.to));
            for (String[] f : features) {
                if (f[1].equals("tier") && distance(destination, Double.parseDouble(f[3]), Double.parseDouble(f[4])) < 300) {
                    JsonObject content = new JsonObject();
                    content.addProperty("type", "TARIFF_XBOOK");
                    content.addProperty("content", java.util.Base64.getEncoder().encodeToString("{\"providerId\":\"tier\"}".getBytes(StandardCharsets.UTF_8)));
                    JsonObject extCont = new JsonObject();
                    extCont.addProperty("text", "Book a scooter at " + f[2]);
                    extCont.addProperty("provider", "tier");
                    extCont.add("content", content);
                    outConL.get(c).getAsJsonObject().getAsJsonObject("trfRes").add("extCont", extCont);
                }
            }
        }
    }

    private static JsonObject first(JsonObject req, String key) {
        JsonArray list = req.has(key) ? req.getAsJsonArray(key) : null;
        return list != null && list.size() > 0 ? list.get(0).getAsJsonObject() : null;
    }

    private JsonObject tripResult(List<List<Leg>> found, String date, int from, int to) {
        Common common = new Common();
        JsonArray outConL = new JsonArray();
        for (int c = 0; c < found.size(); c++) {
            outConL.add(connection(common, found.get(c), date, c));
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json);
        res.add("outConL", outConL);
        res.add("outGlobMsgL", new JsonArray());
        // The plan period is fixed at 2000-01-01 to 2099-12-31 in every answer, whatever the
        // timetable file holds. A real HCI backend reports the period its timetable data is valid
        // for.
        res.addProperty("fpB", "20000101");
        res.addProperty("fpE", "20991231");
        if (!found.isEmpty()) {
            res.addProperty("outCtxScrB", "B|" + from + "|" + to + "|" + date + "|" + found.get(0).get(0).dep());
            res.addProperty("outCtxScrF", "F|" + from + "|" + to + "|" + date + "|" + found.get(found.size() - 1).get(0).dep());
        }
        return res;
    }

    private JsonObject connection(Common common, List<Leg> legs, String date, int number) {
        Leg firstLeg = legs.get(0);
        Leg lastLeg = legs.get(legs.size() - 1);
        JsonObject con = new JsonObject();
        con.addProperty("cid", "C-" + number);
        con.addProperty("date", date);
        con.addProperty("dur", duration(lastLeg.arr() - firstLeg.dep()));
        con.addProperty("chg", legs.size() - 1);
        con.add("dep", stopJson(common, firstLeg.trip, firstLeg.from, firstLeg.dayOffset, true, false));
        con.add("arr", stopJson(common, lastLeg.trip, lastLeg.to, lastLeg.dayOffset, false, true));
        JsonArray secL = new JsonArray();
        StringBuilder recon = new StringBuilder("R|").append(date).append('|');
        for (int i = 0; i < legs.size(); i++) {
            Leg leg = legs.get(i);
            if (i > 0) {
                // change at the same stop
                Leg before = legs.get(i - 1);
                JsonObject change = new JsonObject();
                change.addProperty("type", "TRSF");
                // the change leaves the stop when the ride before arrives there and takes its minutes (gis durS) to the next ride
                JsonObject changeDep = stopJson(common, before.trip, before.to, before.dayOffset, false, true);
                changeDep.add("dTimeS", changeDep.get("aTimeS"));
                change.add("dep", changeDep);
                JsonObject changeArr = stopJson(common, before.trip, before.to, before.dayOffset, false, true);
                changeArr.addProperty("aTimeS", time(leg.dep()));
                change.add("arr", changeArr);
                JsonObject gis = new JsonObject();
                gis.addProperty("dist", 0);
                gis.addProperty("durS", duration(leg.dep() - before.arr()));
                change.add("gis", gis);
                secL.add(change);
                recon.append('#');
            }
            JsonObject sec = new JsonObject();
            sec.addProperty("type", "JNY");
            sec.add("dep", stopJson(common, leg.trip, leg.from, leg.dayOffset, true, false));
            sec.add("arr", stopJson(common, leg.trip, leg.to, leg.dayOffset, false, true));
            JsonObject jny = journey(common, leg.trip, leg.from, leg.to, leg.dayOffset);
            sec.add("jny", jny);
            secL.add(sec);
            recon.append(leg.trip.jid()).append('~').append(leg.from).append('~').append(leg.to);
        }
        con.add("secL", secL);
        // The timetable's trips run every day: the service days over the whole plan period (fpB to fpE), a bit a day
        JsonObject serviceDays = new JsonObject();
        serviceDays.addProperty("sDaysR", "daily");
        serviceDays.addProperty("sDaysB", "F".repeat((int) (java.time.temporal.ChronoUnit.DAYS.between(
                java.time.LocalDate.of(2000, 1, 1), java.time.LocalDate.of(2099, 12, 31)) + 4) / 4));
        con.add("sDays", serviceDays);
        JsonObject reconstruction = new JsonObject();
        reconstruction.addProperty("ctx", recon.toString());
        con.add("recon", reconstruction);
        con.addProperty("ctxRecon", recon.toString());
        con.addProperty("cksum", Integer.toHexString(recon.toString().hashCode()));
        return con;
    }

    private static String duration(int minutes) {
        return time(minutes);
    }

    private JsonObject stopJson(Common common, Trip trip, int index, int dayOffset, boolean departure, boolean arrival) {
        JsonObject stop = new JsonObject();
        stop.addProperty("locX", common.loc(stops.get(trip.stop(index))));
        stop.addProperty("idx", index);
        int minute = trip.time(index) + dayOffset;
        if (arrival && index > 0) {
            stop.addProperty("aTimeS", time(minute));
        }
        if (departure && index < trip.size() - 1) {
            stop.addProperty("dTimeS", time(minute));
            stop.addProperty("dProdX", common.prod(trip.line));
        }
        return stop;
    }

    private JsonObject journey(Common common, Trip trip, int from, int to, int dayOffset) {
        JsonObject jny = new JsonObject();
        jny.addProperty("jid", trip.jid());
        jny.addProperty("date", trip.date);
        jny.addProperty("prodX", common.prod(trip.line));
        jny.addProperty("dirTxt", trip.direction(stops));
        // how long the ride from the first to the last stop listed takes
        jny.addProperty("durS", duration(trip.time(to) - trip.time(from)));
        JsonArray stopL = new JsonArray();
        for (int i = from; i <= to; i++) {
            stopL.add(stopJson(common, trip, i, dayOffset, true, true));
        }
        jny.add("stopL", stopL);
        return jny;
    }

    // ---- station board, journeys ----

    private JsonObject stationBoard(JsonObject req) {
        JsonObject loc = req.getAsJsonObject("stbLoc");
        if (req.has("qrCode")) {
            // a scanned stop sign's code names its stop as a location id does ("...@L=<stop id>@")
            loc = new JsonObject();
            loc.addProperty("lid", string(req, "qrCode"));
        }
        Stop stop = stopOf(loc);
        // without a date and time the board is for now
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        String date = req.has("date") ? string(req, "date") : now.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        int minute = req.has("time") ? parseTime(string(req, "time")) : now.getHour() * 60 + now.getMinute();
        int dur = integer(req, "dur", -1);
        int max = integer(req, "maxJny", 40);
        String type = req.has("type") ? string(req, "type") : "DEP";
        boolean departures = type.startsWith("DEP");
        long mask = productMask(req);
        List<Object[]> entries = new ArrayList<>();
        for (int day = 0; day < 2; day++) {
            for (Trip trip : trips(day == 0 ? date : nextDate(date))) {
                if (!allowed(trip.line, mask)) {
                    continue;
                }
                int index = trip.indexOf(stop.id);
                if (index < 0 || (departures && index == trip.size() - 1) || (!departures && index == 0)) {
                    continue;
                }
                int at = trip.time(index) + day * 1440;
                if (at >= minute && (dur < 0 || at <= minute + dur)) {
                    entries.add(new Object[] {trip, index, day * 1440, at});
                }
            }
        }
        entries.sort(Comparator.comparingInt(e -> (Integer) e[3]));
        Common common = new Common();
        common.loc(stop);
        JsonArray jnyL = new JsonArray();
        for (Object[] e : entries.subList(0, Math.min(max, entries.size()))) {
            Trip trip = (Trip) e[0];
            int index = (Integer) e[1];
            JsonObject jny = new JsonObject();
            jny.addProperty("jid", trip.jid());
            jny.addProperty("date", trip.date);
            jny.addProperty("prodX", common.prod(trip.line));
            jny.addProperty("dirTxt", departures ? trip.direction(stops) : stops.get(trip.stop(0)).name);
            // board times count from the journey's own date
            jny.add("stbStop", stopJson(common, trip, index, 0, departures, !departures));
            jnyL.add(jny);
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json);
        res.addProperty("type", type);
        res.add("jnyL", jnyL);
        res.add("globMsgL", new JsonArray());
        res.addProperty("fpB", "20000101");
        res.addProperty("fpE", "20991231");
        return res;
    }

    private JsonObject journeyDetails(JsonObject req) {
        Trip trip = tripOf(string(req, "jid"));
        Common common = new Common();
        JsonObject res = new JsonObject();
        res.add("journey", journey(common, trip, 0, trip.size() - 1, 0));
        res.add("common", common.json);
        res.addProperty("fpB", "20000101");
        res.addProperty("fpE", "20991231");
        return res;
    }

    /**
     * The trips of the lines whose name or number is the input (train search), those of the given
     * day that have not yet ended at the given time; the PROD filter narrows them.
     */
    private JsonObject journeyMatch(JsonObject req) {
        String input = string(req, "input").trim();
        String date = req.has("date") ? string(req, "date") : java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        int minute = parseTime(string(req, "time"));
        long mask = productMask(req);
        Common common = new Common();
        JsonArray jnyL = new JsonArray();
        for (Trip trip : trips(date)) {
            String name = trip.line.name;
            boolean named = name.equalsIgnoreCase(input) || name.substring(name.indexOf(' ') + 1).equalsIgnoreCase(input);
            if (named && allowed(trip.line, mask) && trip.time(trip.size() - 1) >= minute) {
                jnyL.add(journey(common, trip, 0, trip.size() - 1, 0));
            }
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json);
        res.add("jnyL", jnyL);
        res.addProperty("fpB", "20000101");
        res.addProperty("fpE", "20991231");
        return res;
    }

    /** The trips under way at the given time inside the rectangle, each at its position between its last and next stop. */
    private JsonObject journeyGeoPos(JsonObject req) {
        // without a date and time (the nearby journeys) the positions are those of now
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        String date = req.has("date") ? string(req, "date") : now.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        int minute = req.has("time") ? parseTime(string(req, "time")) : now.getHour() * 60 + now.getMinute();
        int max = integer(req, "maxJny", 100);
        JsonObject rect = req.has("rect") ? req.getAsJsonObject("rect") : null;
        JsonObject ring = req.has("ring") ? req.getAsJsonObject("ring") : null;
        long mask = productMask(req);
        Common common = new Common();
        // with a ring, the journeys nearest to its centre (within maxDist metres unless that is -1)
        List<Object[]> found = new ArrayList<>();
        for (Trip trip : trips(date)) {
            if (!allowed(trip.line, mask) || minute < trip.time(0) || minute >= trip.time(trip.size() - 1)) {
                continue;
            }
            int i = 0;
            while (trip.time(i + 1) <= minute) {
                i++;
            }
            Stop a = stops.get(trip.stop(i));
            Stop b = stops.get(trip.stop(i + 1));
            double f = (minute - trip.time(i)) / (double) (trip.time(i + 1) - trip.time(i));
            int x = e6(a.lon + (b.lon - a.lon) * f);
            int y = e6(a.lat + (b.lat - a.lat) * f);
            if (rect != null && !inside(rect, x, y)) {
                continue;
            }
            double away = 0;
            if (ring != null) {
                JsonObject centre = ring.getAsJsonObject("cCrd");
                Stop at = new Stop(0, "", y / 1e6, x / 1e6);
                away = distance(at, integer(centre, "y", 0) / 1e6, integer(centre, "x", 0) / 1e6);
                int maxDist = integer(ring, "maxDist", -1);
                if (maxDist >= 0 && away > maxDist) {
                    continue;
                }
            }
            found.add(new Object[] {trip, x, y, away});
        }
        found.sort(Comparator.comparingDouble(e -> (Double) e[3]));
        JsonArray jnyL = new JsonArray();
        for (Object[] e : found.subList(0, Math.min(max, found.size()))) {
            JsonObject jny = journey(common, (Trip) e[0], 0, ((Trip) e[0]).size() - 1, 0);
            JsonObject pos = new JsonObject();
            pos.addProperty("x", (Integer) e[1]);
            pos.addProperty("y", (Integer) e[2]);
            jny.add("pos", pos);
            jnyL.add(jny);
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json);
        res.add("jnyL", jnyL);
        res.addProperty("fpB", "20000101");
        res.addProperty("fpE", "20991231");
        return res;
    }

    /** The mobility features of the request's provider inside its rect, each a GeoJSON point (base64) in common.geoDataL. */
    private JsonObject geoFeatureGeoPos(JsonObject req) {
        JsonObject rect = req.getAsJsonObject("geoSelect").getAsJsonObject("rect");
        JsonArray geoDataL = new JsonArray();
        JsonArray geoFeatures = new JsonArray();
        for (String[] f : features) {
            int x = e6(Double.parseDouble(f[4]));
            int y = e6(Double.parseDouble(f[3]));
            if (!f[1].equals(string(req, "provider")) || !inside(rect, x, y)) {
                continue;
            }
            JsonObject data = new JsonObject();
            data.addProperty("data", java.util.Base64.getEncoder().encodeToString(("{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":["
                    + f[4] + "," + f[3] + "]},\"properties\":{\"name\":\"" + f[2] + "\"}}").getBytes(StandardCharsets.UTF_8)));
            geoDataL.add(data);
            JsonObject point = new JsonObject();
            point.addProperty("x", x);
            point.addProperty("y", y);
            JsonObject feature = new JsonObject();
            feature.addProperty("title", f[2]);
            feature.add("geoDataXL", JsonParser.parseString("[" + (geoDataL.size() - 1) + "]"));
            feature.add("points", JsonParser.parseString("[" + point + "]"));
            geoFeatures.add(feature);
        }
        JsonObject common = new JsonObject();
        common.add("geoDataL", geoDataL);
        JsonObject res = new JsonObject();
        res.add("common", common);
        res.add("geoFeatures", geoFeatures);
        return res;
    }

    private static boolean inside(JsonObject rect, int x, int y) {
        JsonObject ll = rect.getAsJsonObject("llCrd");
        JsonObject ur = rect.getAsJsonObject("urCrd");
        return x >= ll.get("x").getAsInt() && x <= ur.get("x").getAsInt() && y >= ll.get("y").getAsInt() && y <= ur.get("y").getAsInt();
    }

    /** The line that the product id (L::line) or the line id names, with its product. */
    private JsonObject lineDetails(JsonObject req) {
        String pid = string(req, "pid");
        String lineId = string(req, "lineId");
        for (Line line : lines) {
            if (("L::" + line.id).equals(pid) || String.valueOf(line.id).equals(lineId)) {
                Common common = new Common();
                JsonObject found = new JsonObject();
                found.addProperty("lineId", String.valueOf(line.id));
                found.addProperty("name", line.name);
                found.addProperty("prodX", common.prod(line));
                JsonObject res = new JsonObject();
                res.add("common", common.json);
                res.add("line", found);
                return res;
            }
        }
        throw new IllegalArgumentException("LOCATION");
    }

    private JsonObject serverInfo(JsonObject req) {
        JsonObject res = new JsonObject();
        res.add("common", new Common().json);
        res.addProperty("fpB", "20000101");
        res.addProperty("fpE", "20991231");
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        res.addProperty("sD", now.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
        res.addProperty("sT", now.format(java.time.format.DateTimeFormatter.ofPattern("HHmmss")));
        // the regions that region alerts (statSubscr regExtId) are made for, with their labels, when asked
        JsonArray regionL = new JsonArray();
        for (String[] region : req.has("getRegions") && req.get("getRegions").getAsBoolean() ? regions : new ArrayList<String[]>()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", Integer.parseInt(region[1]));
            entry.addProperty("lbl", region[2]);
            regionL.add(entry);
        }
        res.add("regionL", regionL);
        // the event groups, when asked: the categories of its event rows, each once (named as its id)
        JsonArray eventGroupL = new JsonArray();
        for (String[] event : req.has("getEventGroups") && req.get("getEventGroups").getAsBoolean() ? events : new ArrayList<String[]>()) {
            JsonObject group = new JsonObject();
            group.addProperty("id", event[7]);
            group.addProperty("name", event[7]);
            if (!eventGroupL.contains(group)) {
                eventGroupL.add(group);
            }
        }
        res.add("eventGroupL", eventGroupL);
        return res;
    }

    // ---- push subscriptions (in memory) ----

    private static final String[] KINDS = {"conSubscr", "jnySubscr", "intvlSubscr", "statSubscr", "rssSubscr"};

    private JsonObject subscription(String meth, JsonObject req) {
        JsonObject res = new JsonObject();
        String userId = string(req, "userId");
        String code = "OK";
        String error = null;
        switch (meth) {
            case "SubscrUserCreate": {
                if (userId == null) {
                    userId = "U" + nextSubscriptionId.getAndIncrement();
                }
                JsonObject user = new JsonObject();
                user.add("channels", req.has("channels") ? req.get("channels") : new JsonArray());
                users.put(userId, user);
                res.addProperty("userId", userId);
                break;
            }
            case "SubscrUserUpdate":
            case "SubscrUserDetails":
            case "SubscrUserDelete": {
                JsonObject user = users.get(userId);
                if (user == null) {
                    code = "ERROR";
                    error = "NO_SUCH_USER";
                } else if (meth.equals("SubscrUserUpdate")) {
                    if (req.has("channels")) {
                        user.add("channels", req.get("channels"));
                    }
                    res.addProperty("userId", userId);
                } else if (meth.equals("SubscrUserDetails")) {
                    JsonObject details = new JsonObject();
                    details.addProperty("userId", userId);
                    JsonArray available = new JsonArray();
                    for (JsonElement entry : user.getAsJsonArray("channels")) {
                        JsonObject known = channels.get(string(entry.getAsJsonObject(), "channelId"));
                        available.add(known != null ? known : entry);
                    }
                    details.add("availableChannels", available);
                    res.add("details", details);
                } else {
                    String removed = userId;
                    users.remove(removed);
                    subscriptions.values().removeIf(s -> removed.equals(string(s, "userId")));
                }
                break;
            }
            case "SubscrCreate": {
                if (!users.containsKey(userId)) {
                    code = "ERROR";
                    error = "NO_SUCH_USER";
                    break;
                }
                int id = nextSubscriptionId.getAndIncrement();
                subscriptions.put(id, stored(id, req));
                res.addProperty("subscrId", id);
                break;
            }
            case "SubscrUpdate":
            case "SubscrDetails":
            case "SubscrDelete": {
                int id = integer(req, "subscrId", -1);
                JsonObject stored = subscriptions.get(id);
                if (stored == null || !string(stored, "userId").equals(userId)) {
                    code = "ERROR";
                    error = users.containsKey(userId) ? "NO_SUCH_SUBSCRIPTION" : "NO_SUCH_USER";
                } else if (meth.equals("SubscrUpdate")) {
                    subscriptions.put(id, stored(id, req));
                    res.addProperty("subscrId", id);
                } else if (meth.equals("SubscrDetails")) {
                    JsonObject details = stored.deepCopy();
                    details.remove("userId");
                    res.add("details", details);
                } else {
                    subscriptions.remove(id);
                }
                break;
            }
            case "SubscrChannelCreate": {
                JsonObject channel = req.getAsJsonObject("channel").deepCopy();
                String channelId = "C" + nextSubscriptionId.getAndIncrement();
                channel.addProperty("channelId", channelId);
                channels.put(channelId, channel);
                // the app names a device's channel by its push user: the channel is that user's
                if (users.containsKey(string(channel, "name"))) {
                    users.get(string(channel, "name")).getAsJsonArray("channels").add(channel);
                }
                res.add("channel", channel);
                break;
            }
            case "SubscrChannelUpdate":
            case "SubscrChannelDelete": {
                String channelId = meth.equals("SubscrChannelUpdate")
                        ? string(req.getAsJsonObject("channel"), "channelId") : string(req, "channelId");
                if (channelId == null || !channels.containsKey(channelId)) {
                    code = "ERROR";
                    error = "NO_SUCH_CHANNEL";
                } else if (meth.equals("SubscrChannelUpdate")) {
                    JsonObject channel = req.getAsJsonObject("channel").deepCopy();
                    channels.put(channelId, channel);
                    res.add("channel", channel);
                } else {
                    channels.remove(channelId);
                }
                break;
            }
            case "SubscrSearch": {
                if (!users.containsKey(userId)) {
                    code = "ERROR";
                    error = "NO_SUCH_USER";
                    break;
                }
                for (String kind : KINDS) {
                    res.add(kind + "L", new JsonArray());
                }
                for (JsonObject stored : subscriptions.values()) {
                    if (!userId.equals(string(stored, "userId"))) {
                        continue;
                    }
                    for (String kind : KINDS) {
                        if (stored.has(kind)) {
                            JsonObject entry = stored.getAsJsonObject(kind).deepCopy();
                            entry.add("subscrId", stored.get("subscrId"));
                            res.getAsJsonArray(kind + "L").add(entry);
                        }
                    }
                }
                break;
            }
            default:
                throw new IllegalArgumentException("METHOD_NA");
        }
        JsonObject result = new JsonObject();
        result.addProperty("resultCode", code);
        if (error != null) {
            result.addProperty("externalError", error);
        }
        res.add("result", result);
        return res;
    }

    /**
     * The push side of the backend sending a subscription's message: the message is kept in the
     * subscription's event list (SubscrDetails eventL) and answered as the data that the delivery service
     * hands the app (sid, type by the subscription's kind as the app reads it, message).
     */
    private void send(HttpExchange exchange) throws IOException {
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject data = sendMessage(integer(request, "subscrId", -1), string(request, "text"));
        byte[] answer = (data == null ? "{}" : data.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(data == null ? 404 : 200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized JsonObject sendMessage(int id, String text) {
        JsonObject stored = subscriptions.get(id);
        if (stored == null) {
            return null;
        }
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        JsonObject event = new JsonObject();
        event.addProperty("date", now.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
        event.addProperty("time", now.format(java.time.format.DateTimeFormatter.ofPattern("HHmmss")));
        event.addProperty("text", text);
        if (!stored.has("eventL")) {
            stored.add("eventL", new JsonArray());
        }
        stored.getAsJsonArray("eventL").add(event);
        JsonObject data = new JsonObject();
        data.addProperty("sid", String.valueOf(id));
        data.addProperty("type", stored.has("intvlSubscr") ? "3" : stored.has("jnySubscr") ? "4" : stored.has("statSubscr") ? "5" : stored.has("rssSubscr") ? "1" : "0");
        data.addProperty("message", text);
        return data;
    }

    private static JsonObject stored(int id, JsonObject req) {
        JsonObject stored = new JsonObject();
        stored.addProperty("subscrId", id);
        stored.add("userId", req.get("userId"));
        stored.addProperty("status", req.has("status") ? req.get("status").getAsString() : "ACTIVE");
        stored.add("channels", req.has("channels") ? req.get("channels") : new JsonArray());
        for (String kind : KINDS) {
            if (req.has(kind)) {
                stored.add(kind, req.get(kind));
            }
        }
        // a commuter alert snoozed today is paused until the end of the day
        if (stored.get("status").getAsString().equals("SNOOZED_TODAY") && stored.has("intvlSubscr")) {
            JsonObject days = stored.getAsJsonObject("intvlSubscr").getAsJsonObject("serviceDays");
            days.addProperty("pauseEnd", java.time.LocalDate.now().plusDays(1).atStartOfDay().toString());
        }
        return stored;
    }
}
