/*
 * Exception carrying a numeric status code and the message. The enum-based constructor delegates
 * with the enum's numeric value.
 */
package app.navigation;

import de.talnolor.data.TalnolorDataTypes;

@SuppressWarnings("unused")
public final class NetworkException extends Exception {

    private static final long serialVersionUID = -2984400438190360330L;

    public int statusCode;
    public String message;


    public NetworkException(TalnolorDataTypes.NetworkStatuscodes statusCode, String message, String url) {
        this(statusCode.value(), message, url);
    }

    public NetworkException(int statusCode, String message, String url) {
        super(message);
        this.statusCode = statusCode;
        this.message = message;

        //extracting the requested method from url
        final int posParam = url.indexOf('?');
        if (posParam > 0) {
            url = url.substring(0, posParam);
        }
    }
}
