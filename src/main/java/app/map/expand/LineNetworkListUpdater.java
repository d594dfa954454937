/*
 * Rebuilds the network map list adapter's rows whenever the observed value changes. The delivered
 * list only triggers the rebuild. Rows are taken from the groups NetworkMapManager currently
 * holds, filtered by the adapter's keyPrefix. Each matching group can add a header row and then
 * its plans. The adapter is notified once the lists are complete.
 */
package app.map.expand;

import android.text.TextUtils;

import app.navigation.TalnolorConfig;
import app.map.overlay2.NetworkMapGroup;
import app.map.overlay3.NetworkMapManager;
import app.map.settings.NetworkMapAdapter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import androidx.lifecycle.Observer;

public final class LineNetworkListUpdater implements Observer {

    public final NetworkMapFragment fragment;

    public LineNetworkListUpdater(NetworkMapFragment networkMapFragment) {
        this.fragment = networkMapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        NetworkMapFragment networkMapFragment = this.fragment;
        List list = (List) obj;
        NetworkMapAdapter lineNetworkAdapter = networkMapFragment.adapter;
        Objects.requireNonNull(lineNetworkAdapter);
        // Fresh lists replace the old ones, so rows and group positions from earlier changes never
        // pile up.
        lineNetworkAdapter.items = new LinkedList();
        lineNetworkAdapter.groupPositions = new LinkedList();
        boolean noGroups = false;
        if (!TextUtils.isEmpty(null)) {
            if (lineNetworkAdapter.showGroups && lineNetworkAdapter.getResId(TalnolorConfig.instance.getString(null + "_WEBVIEW_GROUP_KEY_NAME", null)) != 0) {
                lineNetworkAdapter.items.add(lineNetworkAdapter.new HeaderItem(lineNetworkAdapter.context, lineNetworkAdapter.getResId(TalnolorConfig.instance.getString(null + "_WEBVIEW_GROUP_KEY_NAME", null))));
                lineNetworkAdapter.groupPositions.add(Integer.valueOf(lineNetworkAdapter.items.size() - 1));
            }
            int i = 0;
            while (TalnolorConfig.instance.hasKey(((String) null) + "_WEBVIEW_ENTRY" + i)) {
                String[] stringArray = TalnolorConfig.instance.getStringArray(null + "_WEBVIEW_ENTRY" + i, "");
                String string = TalnolorConfig.instance.getString(null + "_WEBVIEW_ENTRY_URL" + i);
                if (stringArray.length == 2 && lineNetworkAdapter.getResId(stringArray[0]) != 0 && lineNetworkAdapter.getResId(stringArray[1]) != 0 && !TextUtils.isEmpty(string)) {
                    lineNetworkAdapter.items.add(new NetworkMapAdapter.EntryItem(lineNetworkAdapter.context, lineNetworkAdapter.getResId(stringArray[0]), lineNetworkAdapter.getResId(stringArray[1]), string));
                    lineNetworkAdapter.entryPositions.add(Integer.valueOf(lineNetworkAdapter.items.size() - 1));
                }
                i++;
            }
            if (lineNetworkAdapter.showGroups && lineNetworkAdapter.items.size() < 2) {
                lineNetworkAdapter.items.clear();
                lineNetworkAdapter.entryPositions.clear();
            }
        }
        // Groups are read from the current value in NetworkMapManager. A null map counts as no
        // groups and adds no rows.
        Map<String, NetworkMapGroup> value = NetworkMapManager.getInstance(lineNetworkAdapter.context).groupsLive.getValue();
        if (value != null) {
            noGroups = false;
        } else {
            noGroups = true;
        }
        if (noGroups) {
            value = Collections.emptyMap();
        }
        // Groups follow the map's iteration order, and a null keyPrefix keeps every group. For
        // example, with prefix "A", groups "A1" with two plans and "B1", and showGroups on, items
        // become [A1, plan, plan] and groupPositions [0].
        for (Map.Entry<String, NetworkMapGroup> entry : value.entrySet()) {
            if (lineNetworkAdapter.keyPrefix == null || entry.getKey().startsWith(lineNetworkAdapter.keyPrefix)) {
                if (lineNetworkAdapter.showGroups) {
                    lineNetworkAdapter.items.add(entry.getValue());
                    // The position is read right after the add, so it is the index of the group
                    // row just appended.
                    lineNetworkAdapter.groupPositions.add(Integer.valueOf(lineNetworkAdapter.items.size() - 1));
                }
                lineNetworkAdapter.items.addAll(NetworkMapManager.getPlans(lineNetworkAdapter.context, entry.getKey(), null));
            }
        }
        // Notified only after both lists are fully built, so the list never draws a half-filled
        // state.
        lineNetworkAdapter.notifyDataSetChanged();
    }
}
