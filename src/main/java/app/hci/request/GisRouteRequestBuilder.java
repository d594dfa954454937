/*
 * Builds a single-frame GIS_ROUTE request from a GIS context string. The description and polyline
 * flags come from the caller, and the eco flag comes from the configuration's showLabels. The
 * frame and request header come from createSingleFrameRequest in RequestBuilder, and no tariff
 * source is passed.
 */
package app.hci.request;

import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.talnolor.parser.GisRouteParser;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_GisRoute;

public class GisRouteRequestBuilder extends RequestBuilder {
    public GisRouteParser routeOptions = new GisRouteParser();

    public GisRouteRequestBuilder(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client) {
        super(version, language, authentication, configuration, client, null);
    }

    public HCIRequest buildGisRoute(String gisCtx, boolean getDescription, boolean getPolyline) {
        // A null context is rejected before any request object is built.
        if (gisCtx == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        HCIServiceRequest_GisRoute gisRoute = new HCIServiceRequest_GisRoute();
        gisRoute.setGisCtx(gisCtx);
        gisRoute.setGetDescription(getDescription);
        gisRoute.setGetPolyline(getPolyline);
        gisRoute.setGetEco(configuration.showLabels);
        return createSingleFrameRequest(gisRoute, HCIServiceMethod.GIS_ROUTE);
    }
}
