/*
 * Request builder that only adds a LineDetailsParser in options to the shared RequestBuilder
 * setup; it passes no tariff source, so getTariffRequest returns null.
 */
package app.hci.request;

import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.talnolor.parser.LineDetailsParser;

public class MiscRequestBuilder extends RequestBuilder {
    public final LineDetailsParser options = new LineDetailsParser();

    public MiscRequestBuilder(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client) {
        super(version, language, authentication, configuration, client, null);
    }
}
