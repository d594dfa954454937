package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mobility booking server (XBOOK_API_URL), which can't be had here. A small HTTP
 * server on loopback with its state in memory, answering what BookingService asks:
 * POST /v1/offer (an offer for the provider of the request, priced from the provider's base fare),
 * POST /v1/customer/mobility-provider-approval (the customer accepts the providers' terms),
 * POST /v1/order (orders an offer; refused with TERMS_AND_CONDITION_NOT_ACCEPTED until the customer
 * accepted the terms), POST /v1/order/{number}/confirm, GET /v1/order/{number} and
 * GET /v1/usage/{number}, the customer's orders newest first (GET /v1/order, paged), the usages of
 * bookings (POST /v1/usage/bookingIds) and the payment overview (GET /v1/invoice/payment-overview,
 * paged): one invoice for each confirmed order, at its offer's price, in one open group of the
 * month. Every request needs a bearer token (the signed-in customer); without one it answers 401.
 */
public final class BookingStandInServer {
    /** Base fare per provider in cents (EUR). */
    private static final Map<String, Integer> BASE_FARES = Map.of("tier", 100, "nextbike", 150, "taxi_deutschland", 1200);
    private static final Map<String, String> VEHICLES = Map.of("tier", "Scooter", "nextbike", "Bike", "taxi_deutschland", "Taxi");

    private final Map<String, JsonObject> offers = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, Boolean> approvals = new HashMap<>();
    private int nextNumber = 1;

    public void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ")) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            String customer = auth.substring("Bearer ".length());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.split("/");
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post && path.equals("/v1/offer")) {
                answer(exchange, 200, offer(JsonParser.parseString(body).getAsJsonObject()));
            } else if (post && path.equals("/v1/customer/mobility-provider-approval")) {
                JsonObject approval = JsonParser.parseString(body).getAsJsonObject();
                approvals.put(customer, approval.has("acceptServiceProvider") && !approval.get("acceptServiceProvider").isJsonNull());
                exchange.sendResponseHeaders(200, -1);
            } else if (post && path.equals("/v1/order")) {
                order(exchange, customer, JsonParser.parseString(body).getAsJsonObject());
            } else if (post && parts.length == 5 && path.endsWith("/confirm") && orders.containsKey(parts[3])) {
                orders.get(parts[3]).addProperty("confirmed", true);
                exchange.sendResponseHeaders(204, -1);
            } else if (!post && path.equals("/v1/order")) {
                JsonArray list = new JsonArray();
                for (String number : customerOrders(customer, false)) {
                    list.add(orderDto(number));
                }
                answer(exchange, 200, page(exchange, "orders", list));
            } else if (post && path.equals("/v1/usage/bookingIds")) {
                JsonArray usages = new JsonArray();
                for (JsonElement id : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("bookingIds")) {
                    if (customerOrders(customer, false).contains(id.getAsString())) {
                        usages.add(usage(id.getAsString()));
                    }
                }
                JsonObject response = new JsonObject();
                response.add("usages", usages);
                answer(exchange, 200, response);
            } else if (!post && path.equals("/v1/invoice/payment-overview")) {
                answer(exchange, 200, page(exchange, "invoices", paymentOverview(customer)));
            } else if (!post && parts.length == 4 && path.startsWith("/v1/order/") && orders.containsKey(parts[3])) {
                answer(exchange, 200, orderDto(parts[3]));
            } else if (!post && parts.length == 4 && path.startsWith("/v1/usage/") && orders.containsKey(parts[3])) {
                answer(exchange, 200, usage(parts[3]));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    /** The numbers of the customer's orders (only the confirmed ones if asked), newest first. */
    private List<String> customerOrders(String customer, boolean confirmedOnly) {
        List<String> numbers = new ArrayList<>();
        for (Map.Entry<String, JsonObject> order : orders.entrySet()) {
            if (order.getValue().get("customer").getAsString().equals(customer) && (!confirmedOnly || order.getValue().has("confirmed"))) {
                numbers.add(0, order.getKey());
            }
        }
        return numbers;
    }

    /** The page of the list that the query's page and pageSize ask for, with its paging block. */
    private static JsonObject page(HttpExchange exchange, String key, JsonArray all) {
        Map<String, Integer> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw != null ? raw.split("&") : new String[0]) {
            String[] p = pair.split("=", 2);
            if (p.length == 2 && p[1].matches("\\d+")) {
                query.put(p[0], Integer.parseInt(p[1]));
            }
        }
        int size = query.getOrDefault("pageSize", 10);
        int from = query.getOrDefault("page", 0) * size;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            items.add(all.get(i));
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("isLast", from + size >= all.size());
        JsonObject page = new JsonObject();
        page.add(key, items);
        page.add("paging", paging);
        return page;
    }

    /** One open group of this month holding an invoice for each confirmed order (none without one). */
    private JsonArray paymentOverview(String customer) {
        JsonArray groups = new JsonArray();
        JsonArray items = new JsonArray();
        int total = 0;
        for (String number : customerOrders(customer, true)) {
            JsonObject offer = orders.get(number).getAsJsonObject("offer");
            JsonObject invoice = new JsonObject();
            invoice.addProperty("invoiceNumber", "I" + number);
            invoice.addProperty("provider", offer.get("provider").getAsString());
            invoice.addProperty("amount", offer.get("price").getAsInt() / 100.0);
            invoice.addProperty("currency", offer.get("currency").getAsString());
            items.add(invoice);
            total += offer.get("price").getAsInt();
        }
        if (items.size() > 0) {
            java.time.YearMonth month = java.time.YearMonth.now(ZoneOffset.UTC);
            JsonObject period = new JsonObject();
            period.addProperty("startDate", month.atDay(1).toString());
            period.addProperty("endDate", month.atEndOfMonth().toString());
            JsonObject invoices = new JsonObject();
            invoices.add("items", items);
            JsonObject group = new JsonObject();
            group.addProperty("title", month.toString());
            group.addProperty("status", "OPEN");
            group.add("period", period);
            group.addProperty("amount", total / 100.0);
            group.add("invoices", invoices);
            groups.add(group);
        }
        return groups;
    }

    private JsonObject offer(JsonObject request) {
        String provider = request.has("providerId") ? request.get("providerId").getAsString() : "";
        JsonArray offerList = new JsonArray();
        if (BASE_FARES.containsKey(provider)) {
            String id = "offer-" + nextNumber++;
            // the vehicle that the offer names: its code, the offer's number
            String vehicleCode = id.substring("offer-".length());
            JsonObject offer = new JsonObject();
            offer.addProperty("id", id);
            offer.addProperty("price", BASE_FARES.get(provider));
            offer.addProperty("estimatedPrice", !provider.equals("taxi_deutschland"));
            offer.addProperty("currency", "EUR");
            JsonArray services = new JsonArray();
            JsonObject service = new JsonObject();
            service.addProperty("id", provider + "-" + id);
            service.addProperty("description", VEHICLES.get(provider) + " " + vehicleCode);
            services.add(service);
            offer.add("serviceOffers", services);
            offer.addProperty("provider", provider);
            offer.addProperty("vehicleCode", vehicleCode);
            offers.put(id, offer);
            JsonObject listed = offer.deepCopy();
            listed.remove("provider");
            listed.remove("vehicleCode");
            offerList.add(listed);
        }
        JsonObject response = new JsonObject();
        response.addProperty("id", "response-" + nextNumber++);
        response.addProperty("expires", OffsetDateTime.now(ZoneOffset.UTC).plusMinutes(10).toString());
        response.add("offers", offerList);
        return response;
    }

    private void order(HttpExchange exchange, String customer, JsonObject request) throws IOException {
        JsonElement offerId = request.get("offerId");
        JsonObject offer = offerId != null ? offers.get(offerId.getAsString()) : null;
        if (offer == null) {
            answer(exchange, 404, error("OFFER_NOT_FOUND", "The offer is no longer available."));
        } else if (!approvals.getOrDefault(customer, false)) {
            answer(exchange, 400, error("TERMS_AND_CONDITION_NOT_ACCEPTED", "The provider's terms are not accepted yet."));
        } else {
            String number = "B" + nextNumber++;
            JsonObject order = new JsonObject();
            order.add("offer", offer);
            order.addProperty("customer", customer);
            order.addProperty("dateTime", OffsetDateTime.now(ZoneOffset.UTC).toString());
            orders.put(number, order);
            JsonObject response = new JsonObject();
            response.addProperty("orderNumber", number);
            answer(exchange, 200, response);
        }
    }

    private JsonObject orderDto(String number) {
        JsonObject order = orders.get(number);
        JsonObject offer = order.getAsJsonObject("offer");
        JsonObject itemOffer = new JsonObject();
        itemOffer.addProperty("provider", offer.get("provider").getAsString());
        itemOffer.addProperty("description", offer.getAsJsonArray("serviceOffers").get(0).getAsJsonObject().get("description").getAsString());
        JsonObject information = new JsonObject();
        information.addProperty("bookingId", number);
        JsonObject item = new JsonObject();
        item.add("offer", itemOffer);
        item.add("bookingInformation", information);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject dto = new JsonObject();
        dto.addProperty("id", number);
        dto.addProperty("reference", number);
        dto.addProperty("dateTime", order.get("dateTime").getAsString());
        dto.add("items", items);
        return dto;
    }

    private JsonObject usage(String number) {
        JsonObject order = orders.get(number);
        JsonObject offer = order.getAsJsonObject("offer");
        JsonObject price = new JsonObject();
        price.addProperty("amount", offer.get("price").getAsInt());
        price.addProperty("currency", offer.get("currency").getAsString());
        JsonObject descriptor = new JsonObject();
        descriptor.add("usagePrice", price);
        if (offer.get("provider").getAsString().equals("tier")) {
            // a scooter ride's state: the code of the scooter ordered
            JsonObject state = new JsonObject();
            state.addProperty("type", "tier");
            state.addProperty("vehicleCode", offer.get("vehicleCode").getAsString());
            descriptor.add("properties", state);
        }
        JsonObject usage = new JsonObject();
        usage.addProperty("provider", offer.get("provider").getAsString());
        usage.addProperty("bookingId", number);
        usage.addProperty("id", number);
        usage.addProperty("name", offer.getAsJsonArray("serviceOffers").get(0).getAsJsonObject().get("description").getAsString());
        usage.addProperty("state", order.has("confirmed") ? "BOOKED" : "NEW");
        usage.add("descriptor", descriptor);
        return usage;
    }

    private static JsonObject error(String code, String message) {
        JsonObject entry = new JsonObject();
        entry.addProperty("code", code);
        entry.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(entry);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return body;
    }

    private static void answer(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
