package app.logging;

import java.util.Map;

/**
 * The info file of a logged request ("_REQ_INFO.txt"): the request time, URL and HTTP method, one
 * a line, then the request headers. LogLoadTask names it when a file is too short to be one.
 */
public final class RequestInfo {
    public final String time;
    public final String url;
    public final String httpMethod;
    public final Map<String, String> headers;

    public RequestInfo(String time, String url, String httpMethod, Map<String, String> headers) {
        this.time = time;
        this.url = url;
        this.httpMethod = httpMethod;
        this.headers = headers;
    }
}
