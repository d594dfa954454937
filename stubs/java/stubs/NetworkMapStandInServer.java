package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the network map server (NETWORKMAP_SERVER_URL), which can't be had here. A small HTTP
 * server on loopback with one network map plan over the stand-in timetable (stubs/data/hci-timetable.txt):
 * /networkmaps.json is the plan index the app's NetworkMapManager reads (the plan belongs to every stop of
 * the timetable, its "size" is its archive's), /plans/city.zip the plan's tile archive, made when the
 * server starts: plain tiles (a light square with a line across it), the whole plan at every zoom level up
 * to PLAN_ZOOM (the viewer opens a plan at the level where it fills the window's longer side: 0 to 3 on a
 * phone's or tablet's window) and at the tile paths the app's archive reader takes its preview from.
 * Unknown paths get 404.
 */
public final class NetworkMapStandInServer {
    private static final String[] TILES = {"6/36/27.png", "7/73/55.png", "7/73/54.png", "7/72/55.png"};
    private static final int PLAN_ZOOM = 3;

    private final byte[] archive;
    private final byte[] index;

    public NetworkMapStandInServer(InputStream timetable, int port) throws IOException {
        List<String> stops = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(timetable, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.startsWith("stop;")) {
                stops.add("\"" + line.split(";")[1] + "\"");
            }
        }
        archive = buildArchive();
        String base = "http://127.0.0.1:" + port;
        index = ("{\"plans\":[{\"id\":\"city\",\"title\":\"City network\",\"group\":\"city\",\"keys\":" + stops
                + ",\"zipUri\":\"" + base + "/plans/city.zip\",\"size\":" + archive.length + "}],"
                + "\"groups\":[{\"id\":\"city\",\"title\":\"City\"}]}").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] buildArchive() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        List<String> tiles = new ArrayList<>(List.of(TILES));
        for (int zoom = 0; zoom <= PLAN_ZOOM; zoom++) {
            for (int x = 0; x < 1 << zoom; x++) {
                for (int y = 0; y < 1 << zoom; y++) {
                    tiles.add(zoom + "/" + x + "/" + y + ".png");
                }
            }
        }
        // every tile is the same picture: drawn and encoded once
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xECEFF1));
        graphics.fillRect(0, 0, 256, 256);
        graphics.setColor(new Color(0x1565C0));
        graphics.setStroke(new BasicStroke(8));
        graphics.drawLine(0, 128, 256, 128);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String tile : tiles) {
                zip.putNextEntry(new ZipEntry(tile));
                png.writeTo(zip);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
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
            byte[] body;
            String type;
            if (path.equals("/networkmaps.json")) {
                body = index;
                type = "application/json; charset=utf-8";
            } else if (path.equals("/plans/city.zip")) {
                body = archive;
                type = "application/zip";
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }
}
