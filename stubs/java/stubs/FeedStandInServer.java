package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the RSS feed servers the news pages read (RSS_CHANNEL_LIST_URL and each channel's feed
 * URL), which can't be had here. A small HTTP server on loopback that serves the files under the given
 * folder (stubs/data/rss) by request path, for GET and POST alike (the app posts for the channel list):
 * /channels.json is the channel list, /feeds/NAME.xml the RSS 2.0 feed of a channel. Unknown paths get 404.
 */
public final class FeedStandInServer {
    private final File root;

    public FeedStandInServer(File root) {
        this.root = root;
    }

    public void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path).getCanonicalFile();
            if (!file.toPath().startsWith(root.getCanonicalFile().toPath()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String type = path.endsWith(".json") ? "application/json" : "application/rss+xml";
            exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }
}
