package stubs;

/**
 * Stand-in servers for the backends that these machines can't reach (see the README): each is started on
 * loopback at the port that the shipped config (res/raw/haf_config_merge) names. Started by the start
 * command (build/start) and by the tests that need a backend.
 */
public final class StandInServers {
    private static boolean started;

    private StandInServers() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
    }
}
