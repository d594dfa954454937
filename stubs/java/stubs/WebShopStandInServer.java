package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the web ticket shop (TICKETING_WEB_SHOP_URL, TICKETING_WEB_LOAD_TICKETS_URL), which
 * can't be had here: a small HTTPS server on loopback (its certificate for 127.0.0.1 in
 * stubs/data/webshop.p12, which this process is made to trust for HTTPS connections). It sells
 * nothing: no ticket is bought through it, so it holds tickets only where a test's own call added one
 * (POST /bought?id=..&name=.., which nothing in the app sends; the test's call reaches whichever
 * process serves the port). GET /ticket/{id} answers a bought ticket's page (HTML), any other ticket 404;
 * GET /tickets is the page that hands each bought ticket to the app's bridge (WebViewTicketing.fetchTicket)
 * and then shows the app's ticket list; GET /settings, the account page, links to that list.
 */
public final class WebShopStandInServer {
    private static final char[] PASSWORD = "standin".toCharArray();

    private final Map<String, String> boughtTickets = new LinkedHashMap<>();
    private int port;

    public void start(int port, File keyStoreFile) throws IOException {
        SSLContext context;
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        // the app's HTTPS fetches reach the shop only: it is the one server this process trusts
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        this.port = port;
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::serve);
        server.start();
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/bought") && "POST".equals(exchange.getRequestMethod())) {
                // only a test sends this: it records a ticket as bought
                Map<String, String> query = new LinkedHashMap<>();
                for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                    String[] p = pair.split("=", 2);
                    query.put(p[0], p.length > 1 ? p[1] : "");
                }
                boughtTickets.put(query.get("id"), query.get("name"));
                exchange.sendResponseHeaders(204, -1);
            } else if (path.startsWith("/ticket/") && boughtTickets.containsKey(path.substring("/ticket/".length()))) {
                String name = boughtTickets.get(path.substring("/ticket/".length()));
                answer(exchange, "<html><body><h1>" + name + "</h1><p>Ticket " + path.substring("/ticket/".length()) + "</p></body></html>");
            } else if (path.equals("/tickets")) {
                StringBuilder page = new StringBuilder("<html><body><script>");
                for (Map.Entry<String, String> ticket : boughtTickets.entrySet()) {
                    page.append("WebViewTicketing.fetchTicket('https://127.0.0.1:").append(port).append("/ticket/").append(ticket.getKey())
                            .append("', 'https://127.0.0.1:").append(port).append("/error', '").append(ticket.getKey()).append("', '")
                            .append(ticket.getValue()).append("', '', '', '', '', '');");
                }
                // the page goes back to the app's ticket list once it handed the tickets over
                answer(exchange, page.append("WebViewTicketing.showTicketList();</script></body></html>").toString());
            } else if (path.equals("/settings")) {
                // the shop account's page (TICKETING_WEB_SETTING_URL): its link leads to the app's ticket list
                answer(exchange, "<html><body><a href=\"javascript:WebViewTicketing.showTicketList()\">My tickets</a></body></html>");
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private static void answer(HttpExchange exchange, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
