package app.clientinfo;

/**
 * The server's verdict on this app version (from a response's client info): the state, and the
 * message and link it gives with it. Stored as JSON in a ClientConfig.
 */
public class ClientInfo {

    public enum VersionState { OK, DENIED, ANNOTATED }

    private final VersionState versionState;
    private final String message;
    private final String url;

    public ClientInfo(VersionState versionState, String message, String url) {
        this.versionState = versionState;
        this.message = message;
        this.url = url;
    }

    public VersionState getVersionState() {
        return versionState;
    }
}
