package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the user account sign-in service (LOGIN_SERVER_URL), which can't be had here. A small HTTP
 * server on loopback with its accounts in memory: POST /login (user, password as a form) creates the
 * account on its first sign-in and answers a new session token; a later sign-in with another password is
 * refused with 401. POST /logout (token) ends that session. Nothing is checked beyond this.
 */
public final class SignInStandInServer {
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();

    public void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/login") && form.containsKey("user") && form.containsKey("password")) {
                String user = form.get("user");
                String known = passwords.putIfAbsent(user, form.get("password"));
                if (known != null && !known.equals(form.get("password"))) {
                    exchange.sendResponseHeaders(401, -1);
                    return;
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, user);
                byte[] body = token.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else if (path.equals("/logout") && sessions.remove(form.get("token")) != null) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(path.equals("/logout") ? 401 : 404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
