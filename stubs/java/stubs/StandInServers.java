package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in servers for the backends that these machines can't reach (see the README): each is started on
 * loopback at the port that the shipped config (res/raw/haf_config_merge) names. Started by the start
 * command (build/start) and by the tests that need a backend.
 */
public final class StandInServers {
    /** The port of the HCI stand-in; URL_HCI_SERVER in res/raw/haf_config_merge points at it. */
    public static final int HCI_PORT = 18080;
    /** The port of the RSS feed stand-in; RSS_CHANNEL_LIST_URL in res/raw/haf_config_merge points at it. */
    public static final int FEED_PORT = 18082;
    /** The port of the web ticket shop stand-in (HTTPS); TICKETING_WEB_* in res/raw/haf_config_merge point at it. */
    public static final int WEB_SHOP_PORT = 18083;
    /** The port of the network map stand-in; NETWORKMAP_SERVER_URL in res/raw/haf_config_merge points at it. */
    public static final int NETWORKMAP_PORT = 18084;
    /** The port of the sign-in stand-in; LOGIN_SERVER_URL in res/raw/haf_config_merge points at it. */
    public static final int SIGN_IN_PORT = 18085;
    /** The port of the booking server stand-in; XBOOK_API_URL in res/raw/haf_config_merge points at it. */
    public static final int BOOKING_PORT = 18086;

    private static boolean started;

    private StandInServers() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try (InputStream timetable = new FileInputStream(stubFile("data/hci-timetable.txt"))) {
            new HciStandInServer(timetable).start(HCI_PORT);
        } catch (java.net.BindException e) {
            // already served from another class loader of this JVM (Robolectric loads classes per sandbox)
        } catch (IOException e) {
            throw new IllegalStateException("HCI stand-in server not started", e);
        }
        try {
            new FeedStandInServer(stubFile("data/rss/channels.json").getParentFile()).start(FEED_PORT);
        } catch (java.net.BindException e) {
            // already served from another class loader of this JVM
        } catch (IOException e) {
            throw new IllegalStateException("feed stand-in server not started", e);
        }
        try (InputStream timetable = new FileInputStream(stubFile("data/hci-timetable.txt"))) {
            new NetworkMapStandInServer(timetable, NETWORKMAP_PORT).start(NETWORKMAP_PORT);
        } catch (java.net.BindException e) {
            // already served from another class loader of this JVM
        } catch (IOException e) {
            throw new IllegalStateException("network map stand-in server not started", e);
        }
        try {
            new SignInStandInServer().start(SIGN_IN_PORT);
        } catch (java.net.BindException e) {
            // already served from another class loader of this JVM
        } catch (IOException e) {
            throw new IllegalStateException("sign-in stand-in server not started", e);
        }
        try {
            new WebShopStandInServer().start(WEB_SHOP_PORT, stubFile("data/webshop.p12"));
        } catch (java.net.BindException e) {
            // already served from another class loader of this JVM
        } catch (IOException e) {
            throw new IllegalStateException("web shop stand-in server not started", e);
        }
        try {
            new BookingStandInServer().start(BOOKING_PORT);
        } catch (java.net.BindException e) {
            // already served from another class loader of this JVM
        } catch (IOException e) {
            throw new IllegalStateException("booking stand-in server not started", e);
        }
    }

    /** A file under stubs/, found from the working directory or one of its parents. */
    static File stubFile(String path) {
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, "stubs/" + path);
            if (file.isFile()) {
                return file;
            }
        }
        throw new IllegalStateException("stubs/" + path + " not found");
    }
}
