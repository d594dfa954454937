/*
 * Single holder of the persisted station board parameters, stored under "AbfahrtRequest". The
 * static block restores them once when the class loads. They are kept whole when
 * STATIONTABLE_REQUEST_OPTIONS_PERSIST is ALL or WITHOUT_DIRECTION; otherwise a fresh config takes
 * over only the start location, time and direction. saveConfig writes the full query for ALL and
 * otherwise the query built with mask 0x400, which leaves out destinations and the text filter.
 * Direction and time changes go through modify with SetDepartureFlag and SetStartTime.
 */
package app.stationtable.request;

import app.datetime.proxy.DateTimeProvider;
import app.datetime.state.Enableable;
import app.data.push.CalendarDate;
import app.kernel.PersistentRequestHolder;
import app.kernel.RequestParams;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the persisted parameters of the station board request.
 */
public final class WellaLinRequest
        extends PersistentRequestHolder
        implements Enableable, DateTimeProvider {

    public static final WellaLinRequest INSTANCE = new WellaLinRequest();
    //----------------------| constructor |---------------------------------------------------------
    public WellaLinRequest() {
        super(new WellaLinConfig(), CopyConfig.INSTANCE, "AbfahrtRequest");
    }
    static {
        // The INSTANCE initializer appears above this block, so it has already run when the block
        // reads INSTANCE.
        WellaLinRequest caching = INSTANCE;

        // restore the persisted request parameters
        String s = caching.storage.get(caching.requestKey);
        WellaLinConfig stored = s != null ? (WellaLinConfig) RequestParams.parseParams(WellaLinConfig.class, s) : null;

        String s1 = INSTANCE.getConfig().store
                .getString("STATIONTABLE_REQUEST_OPTIONS_PERSIST", "OFF");
        boolean allXml = s1.equals("ALL");
        RequestParams params;
        // Under WITHOUT_DIRECTION the saved query had no destinations or text filter, so the
        // restored config has none either.
        if (allXml || s1.equals("WITHOUT_DIRECTION")) {
            params = stored;
        } else {
            params = null;
        }

        if (params == null) {
            params = new WellaLinConfig();
        }

        if (stored != null) {
            RequestParams previous = null;
            // When the stored config was taken whole, params is stored and nothing more is copied.
            // With OFF and a saved config, the fresh config gets its start location, time and
            // direction, and all other saved fields are dropped.
            if (stored != params) {
                previous = stored;
            }

            // only location, time and direction are taken over from parameters not persisted as a whole
            if (previous != null) {
                params.startLocation = previous.startLocation;
                params.applyRequestTime(previous.requestTime, false);
                params.departFlag = previous.departFlag;
            }
        }

        // Start settings are applied to the chosen parameters before they become the current
        // value.
        INSTANCE.applyStartSettings(params);
        INSTANCE.setParams(params);
    }

    //----------------------| logic |---------------------------------------------------------------
    @Override
    public void setEnabledState(boolean b) {
        modify(new SetDepartureFlag(b));
    }

    @Override
    public void setValue(CalendarDate calendarDate) {
        modify(new SetStartTime(calendarDate));
    }

    //----------------------| access |--------------------------------------------------------------
    @Override
    public boolean isEnabled() {
        return value.departFlag;
    }

    @Override
    public CalendarDate getValue() {
        // A new CalendarDate is built from the request time; a null time gives null.
        return value.requestTime != null ? new CalendarDate(value.requestTime) : null;
    }

    @Override
    public void adjustDirection(RequestParams value) {
        WellaLinConfig config = (WellaLinConfig) value;
        Intrinsics.checkNotNullParameter(config, "value");
        // A direction whose tab is missing is switched to the other one. If neither tab exists,
        // the flag simply flips.
        if (config.departFlag && !getConfig().hasStationTableTab("DEPARTURE")) {
            config.departFlag = false;
        } else if (!config.departFlag && !getConfig().hasStationTableTab("ARRIVAL")) {
            config.departFlag = true;
        }

    }

    @Override
    public void saveConfig(RequestParams value) {
        WellaLinConfig config = (WellaLinConfig) value;
        Intrinsics.checkNotNullParameter(config, "rp");

        String s = this.getConfig().store
                .getString("STATIONTABLE_REQUEST_OPTIONS_PERSIST", "OFF")
                .equals("ALL") ? config.toQueryString() : config.buildQuery(1024);

        Intrinsics.checkNotNullExpressionValue(s, "if (config.isPersistStat…HOUT_DIRECTION)\n        }");
        Intrinsics.checkNotNullParameter(s, "s");
        this.storage.put(this.requestKey, s);
    }

    //----------------------| other |---------------------------------------------------------------
    public final void recreateConfig() {
        WellaLinConfig current = (WellaLinConfig) this.value;
        // Rebuilds the config from start location, time and direction only, which drops every
        // other field.
        setParams(new WellaLinConfig(current.startLocation, current.requestTime, current.departFlag));
    }
}
