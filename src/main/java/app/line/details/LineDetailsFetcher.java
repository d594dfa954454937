/*
 * Fetches line details for a push product when run as a no-argument Kotlin function. invoke builds
 * a request builder from the configured server URL, the language-key resource and RequestFactory's
 * auth, option and client settings. It then creates a LINE_DETAILS request carrying the product's
 * line id and id. The request runs through an HciCommunicator on a session made by PushManager,
 * and the builder's parser turns the response into the returned value, or null when the network
 * call fails.
 */
package app.line.details;

import android.content.Context;
import android.text.TextUtils;

import app.data.push.Product;
import app.talnolor.parser.LineDetailsParser;
import app.hci.request.MiscRequestBuilder;
import app.navigation.NetworkException;
import app.net.PushManager;
import app.hci.options.HciCommunicator;
import app.hci.options.RequestFactory;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_LineDetails;
import de.talnolor.utils.AppUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LineDetailsFetcher extends Lambda implements Function0 {
    public final Context context;
    public final Product request;

    public LineDetailsFetcher(Context context, Product product) {
        super(0);
        this.context = context;
        this.request = product;
    }

    @Override
    public Object invoke() {
        Context context = this.context;
        String serverUrl = AppUtils.getServerUrl();
        String languageKey = context.getResources().getString(de.talnolor.common.R.string.haf_config_language_key3);
        MiscRequestBuilder miscRequestBuilder = new MiscRequestBuilder(serverUrl, languageKey, RequestFactory.createAuthConfig(), RequestFactory.createOptionFlags(), RequestFactory.createClientConfig(context));
        Intrinsics.checkNotNullExpressionValue(miscRequestBuilder, "HciHandlerFactory.createLineHandler(context)");
        // The parser comes from the same builder that creates the request, so building the request
        // and parsing the response share one configuration.
        LineDetailsParser lineDetailsParser = miscRequestBuilder.options;
        Intrinsics.checkNotNullExpressionValue(lineDetailsParser, "handler.parser");
        String lineId = this.request.getLineId();
        String id = this.request.getId();
        // At least one identifier is required: when both are empty, IllegalArgumentException is
        // thrown before any network work, while either one alone is enough.
        if (TextUtils.isEmpty(lineId) && TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException();
        }
        HCIServiceRequest_LineDetails hCIServiceRequest_LineDetails = new HCIServiceRequest_LineDetails();
        hCIServiceRequest_LineDetails.setReslvHimMsgs(Boolean.TRUE);
        // Both ids are sent as given, even when one of them is empty.
        hCIServiceRequest_LineDetails.setPid(id);
        hCIServiceRequest_LineDetails.setLineId(lineId);
        HCIRequest createSingleFrameRequest = miscRequestBuilder.createSingleFrameRequest(hCIServiceRequest_LineDetails, HCIServiceMethod.LINE_DETAILS);
        Intrinsics.checkNotNullExpressionValue(createSingleFrameRequest, "handler.createLineDetail…        product.id, true)");
        try {
            // Only NetworkException is turned into null, so callers must treat null as "no
            // details". Any other exception still reaches the caller.
            // the request can fail with a NetworkException its signature does not declare
            if (false) {
                throw (NetworkException) null;
            }
            // A new session and communicator are created on every invoke; nothing is cached
            // between calls.
            return lineDetailsParser.getLineDetails(new HciCommunicator(this.context).executeRequest(PushManager.createSession(this.context), createSingleFrameRequest));
        } catch (NetworkException ignored) {
            return null;
        }
    }
}
