package app.hci.request;

import android.content.Context;

import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.talnolor.parser.HciLocationMapper;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;

/**
 * Request builder for single-frame location requests (location details, location graph), with the
 * mapper that turns their results into the app's locations.
 */
public class HciHandler extends RequestBuilder {
    public final Context context;
    /** The package of the app's resources, as RequestFactory passes it. */
    public final String resourcePackage;
    public final HciLocationMapper locationMapper = new HciLocationMapper();

    public HciHandler(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client, Context context, String resourcePackage) {
        super(version, language, authentication, configuration, client, null);
        this.context = context;
        this.resourcePackage = resourcePackage;
    }

    public HCIRequest createRequest(HCIServiceRequest request, HCIServiceMethod method) {
        return createSingleFrameRequest(request, method);
    }
}
