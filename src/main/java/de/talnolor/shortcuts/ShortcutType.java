package de.talnolor.shortcuts;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

import app.conn.search.ConnectionRequestParams;
import app.kernel.RequestParams;
import app.shortcuts.ShortcutFilter;
import app.shortcuts.ShortcutLaunchData;
import app.stationtable.request.WellaLinConfig;

import de.talnolor.android.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

/**
 * The kinds of dynamic shortcuts. Each kind turns a stored candidate into a launcher shortcut, or
 * turns it down when what it stands for is gone.
 */
public enum ShortcutType implements ShortcutFilter {

    /**
     * A connection search; the candidate's payload holds its request.
     */
    CONNECTION {
        @Override
        public boolean accept(Context context, ShortcutCandidate candidate, ShortcutInfo.Builder builder) {
            if (candidate.getPayload() == null) {
                return false;
            }
            ConnectionRequestParams params = (ConnectionRequestParams) RequestParams.parse(candidate.getPayload());
            return build(context, candidate, builder, new ShortcutLaunchData(params), params.getShortcutTitle(), R.mipmap.haf_icon_connection);
        }
    },

    /**
     * A station board; the candidate's payload holds its request.
     */
    STATION_TABLE {
        @Override
        public boolean accept(Context context, ShortcutCandidate candidate, ShortcutInfo.Builder builder) {
            if (candidate.getPayload() == null) {
                return false;
            }
            WellaLinConfig config = (WellaLinConfig) RequestParams.parse(candidate.getPayload());
            return build(context, candidate, builder, new ShortcutLaunchData(config), config.startLocation.getName(), R.mipmap.haf_icon_station);
        }
    },

    /**
     * A take-me-there item, keyed by its name: a search from the current position to its location.
     */
    TAKE_ME_THERE {
        @Override
        public boolean accept(Context context, ShortcutCandidate candidate, ShortcutInfo.Builder builder) {
            RalneVikItem item = RalneVikStore.getInstance().getItem(candidate.getKey());
            if (item == null || item.getLocation() == null) {
                return false;
            }
            ConnectionRequestParams params = new ConnectionRequestParams(null, item.getLocation(), null);
            return build(context, candidate, builder, new ShortcutLaunchData(params), item.getName(), R.mipmap.haf_icon_connection);
        }
    };

    /**
     * Sets label, icon and intent; the launch searches at once, at the time of the launch.
     */
    static boolean build(Context context, ShortcutCandidate candidate, ShortcutInfo.Builder builder, ShortcutLaunchData data, String label, int icon) {
        if (label == null || label.isEmpty()) {
            return false;
        }
        data.timeRequested = true;
        data.searchRequested = true;
        data.dynamicType = candidate.getType().name();
        data.dynamicKey = candidate.getKey();
        builder.setShortLabel(label)
                .setIcon(Icon.createWithResource(context, icon))
                .setIntent(data.createIntent(context));
        return true;
    }

    public static String getKey(RalneVikItem item) {
        return item.getName();
    }

    /**
     * The payload a candidate keeps for the request.
     */
    public static String getIntentData(RequestParams params) {
        return params.toQueryString();
    }
}
