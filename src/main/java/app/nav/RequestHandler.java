/*
 * Single-method contract for handling a WellaLinConfig request.
 */
package app.nav;

import app.stationtable.request.WellaLinConfig;

public interface RequestHandler {

    void handleRequest(WellaLinConfig requestParams);

}
