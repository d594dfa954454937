/*
 * Builds a SHARE_TRIP request with a single frame. The connection is named only by its
 * reconstruction key, and the channel by its enum name. createSingleFrameRequest in RequestBuilder
 * adds the version, language, authentication and client that the constructor stored.
 */
package app.hci.request;

import app.data.push.Connection;
import app.data.push.ShareChannel;
import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.hci.tariff.TariffRequestProvider;
import app.talnolor.parser.ResultParser;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_ShareTrip;

/**
 * Request builder for sharing a connection: the server writes the title and text of the message
 * for the connection given by its reconstruction key.
 */
public class JourneyRequestBuilder extends RequestBuilder {
    public final ResultParser parser = new ResultParser();

    public JourneyRequestBuilder(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client, TariffRequestProvider tariffRequestSource) {
        super(version, language, authentication, configuration, client, tariffRequestSource);
    }

    public HCIRequest buildShareRequest(Connection journey, ShareChannel channel) {
        HCIServiceRequest_ShareTrip share = new HCIServiceRequest_ShareTrip();
        // Only the key travels, with no stops, times or sections, so the server has to resolve the
        // whole connection from that key.
        share.setCtxRecon(journey.getReconstructionKey());
        // The channel is sent by its enum constant name, and a null channel throws a
        // NullPointerException.
        share.setChannel(channel.name());
        return createSingleFrameRequest(share, HCIServiceMethod.SHARE_TRIP);
    }
}
