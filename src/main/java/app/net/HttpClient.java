package app.net;

import de.talnolor.data.TalnolorDataTypes;

import java.io.IOException;

/** Sends a plain HTTP request (not to the journey planner) and gives back the response body. */
public interface HttpClient {

    /** The body of the response, or null when the server answered with an error status. */
    byte[] request(String url, byte[] body, TalnolorDataTypes.HttpMethod method) throws IOException;
}
