package app.core.data.request.journey;

import android.content.Context;

import app.line.details.JourneyMatchService;
import app.line.details.JourneyRequest;
import app.line.details.ServiceSwitcher;

/**
 * The train search of the DEFAULT and HYBRID methods: the journeys the server matches to the
 * request. No offline journey data stands in the app, so there is no fallback to switch to.
 */
public class DefaultJourneyService extends ServiceSwitcher {

    public DefaultJourneyService(Context context, JourneyRequest request) {
        super(context, new JourneyMatchService(context, request), null);
    }
}
