package app.hci.request;

import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.hci.tariff.TariffRequestProvider;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;

/**
 * Request builder for the frames that callers fill in themselves (station board, reconstruction):
 * gives the request with version, language, authentication and client, and the frame config.
 */
public class HciRequestBuilder extends RequestBuilder {

    public HciRequestBuilder(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client) {
        this(version, language, authentication, configuration, client, null);
    }

    public HciRequestBuilder(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client, TariffRequestProvider tariffRequestSource) {
        super(version, language, authentication, configuration, client, tariffRequestSource);
    }

    public HCIRequest build() {
        return createRequest();
    }

    public HCIRequestConfig createConfig() {
        return createRequestConfig();
    }
}
