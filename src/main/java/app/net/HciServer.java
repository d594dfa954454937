package app.net;

/**
 * The address of an HCI server: server and document of the requests' URL.
 */
public class HciServer extends UrlBuilder {

    public HciServer(String server, String document) {
        super(server, document);
    }
}
