/*
 * Builds a SHARE_LOCATION request with a single frame. The location is converted by AboDatabase,
 * and the date and time both come from the same optional CalendarDate. The channel goes out under
 * its enum name. createSingleFrameRequest in RequestBuilder wraps the frame with the version,
 * language, authentication and client given to the constructor.
 */
package app.hci.request;

import app.data.push.CalendarDate;
import app.data.push.ShareChannel;
import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.hci.tariff.TariffRequestProvider;
import app.talnolor.parser.ResultParser;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_ShareLocation;

/**
 * Request builder for sharing a location at a time: the server writes the title and text of the
 * message.
 */
public class ConnectionRequestBuilder extends RequestBuilder {
    public final ResultParser parser = new ResultParser();

    public ConnectionRequestBuilder(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client, TariffRequestProvider tariffRequestSource) {
        super(version, language, authentication, configuration, client, tariffRequestSource);
    }

    /** Without a time the location alone is shared. */
    public HCIRequest buildShareRequest(Location location, CalendarDate time, ShareChannel channel) {
        HCIServiceRequest_ShareLocation share = new HCIServiceRequest_ShareLocation();
        share.setLoc(AboDatabase.toHciLocation(location));
        // Date and time are set together or not at all, so the server never gets a date without a
        // time.
        if (time != null) {
            share.setDate(AboDatabase.toHciDateFormat(time));
            share.setTime(AboDatabase.formatHciTime(time, true));
        }
        // The channel's enum constant name is sent as it is, so a null channel throws a
        // NullPointerException here.
        share.setChannel(channel.name());
        return createSingleFrameRequest(share, HCIServiceMethod.SHARE_LOCATION);
    }
}
