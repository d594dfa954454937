/*
 * Configuration screen for a widget: it builds history tabs from a colon-separated list, in the
 * listed order. A pick in any tab is passed to the listener as its request parameters. Unknown
 * names are skipped, so an empty or unmatched list gives a tab host with no tabs; an empty string
 * splits to one empty name, which matches nothing.
 */
package app.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.history.adapter.HistoryItemClickListener;
import app.history.ui.HistoryTabsHelper;
import app.kernel.RequestParams;
import app.ui.base.ScreenFragment;

import datetime.ScreenTab;

import de.talnolor.android.R;

import java.util.ArrayList;

/**
 * The widget's configuration screen: the history tabs named by the config (WIDGET_TABS: STATIONTABLE,
 * CONNECTION); the request the user picks goes to the listener, which sets the widget up with it.
 */
public class WidgetSettingsFragment extends ScreenFragment {

    public interface Listener {
        void onRequestSelected(RequestParams request);
    }

    public final Listener listener;
    public final String tabs;

    /**
     * tabs must not be null, since onCreateView splits it.
     */
    public WidgetSettingsFragment(Listener listener, String tabs) {
        this.listener = listener;
        this.tabs = tabs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_view_quick_input_panel, container, false);
        // One click handler serves every tab; it passes on the entry's data without checking
        // whether it is a station board or a connection request.
        HistoryItemClickListener<RequestParams> pick = (itemView, entry) -> listener.onRequestSelected(entry.getData());
        ArrayList<ScreenTab> screenTabs = new ArrayList<>();
        // For example, "STATIONTABLE:CONNECTION" adds the station board tabs, then the connection
        // tab; a repeated name calls its helper again.
        for (String tab : tabs.split(":")) {
            switch (tab) {
                case "STATIONTABLE":
                    HistoryTabsHelper.addStationTables(screenTabs, pick);
                    break;
                case "CONNECTION":
                    HistoryTabsHelper.addConnectionsHistoryTab(requireContext(), screenTabs, getViewNavigator(), false, false, pick);
                    break;
                default:
                    break;
            }
        }
        // The tab host is set up once, after the loop has collected every tab.
        new HistoryTabsHelper(this).setup(view, de.talnolor.common.R.id.tabhost_history, screenTabs);
        return view;
    }
}
