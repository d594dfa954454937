package app.net;

import app.navigation.NetworkException;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Map;

/**
 * One HTTP session to the backends: downloads a URL's body as bytes and can be cancelled from
 * another thread.
 */
public interface NetworkSession {

    /**
     * Downloads the body of the given URL. A URL with a JSON payload appended (everything from the
     * first "{", as the HCI requests are built) is sent as POST with that payload as body,
     * otherwise as GET.
     */
    byte[] downloadByteArray(String url, Map<String, String> headers) throws NetworkException;

    byte[] downloadByteArray(String url, Map<String, String> headers, TalnolorDataTypes.HttpMethod method) throws NetworkException;

    void cancel();

    boolean isCancelled();

    /** Whether a failed download may be left to offline data: then callers drop the failure without reporting it. */
    boolean isOfflineAllowed();
}
