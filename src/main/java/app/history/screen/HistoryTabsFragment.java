/*
 * Builds a tabbed history screen whose tabs and their order come from a list of tab names. The
 * names are taken from the fragment arguments or, failing that, from the STANDALONE_HISTORY_TABS
 * configuration. Each known name adds its tabs to a list through HistoryTabsHelper, with click
 * handlers bound to the hosting activity and the view navigator. The helper then attaches the
 * finished list to the tab host in the inflated layout.
 */
package app.history.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import datetime.ScreenTab;
import app.history.actions.ConnectionFavoriteClickHandler;
import app.history.actions.HistoryLocationClickHandler;
import app.history.actions.LocationDetailsClickHandler;
import app.history.ui.HistoryTabsHelper;
import app.ui.base.ScreenFragment;
import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;

import de.talnolor.android.R;

import java.util.ArrayList;

public final class HistoryTabsFragment extends ScreenFragment {
  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    String[] tabs;
    View view = layoutInflater.inflate(R.layout.haf_view_quick_input_panel, viewGroup, false);
    Bundle arguments = getArguments();
    // Tabs from the arguments, otherwise from the configuration
    if (arguments == null || (tabs = arguments.getStringArray("de.talnolor.ui.history.screen.TABS")) == null) {
      tabs = TalnolorConfig.instance.getStringArray("STANDALONE_HISTORY_TABS", "");
    }
    HistoryTabsHelper historyTabsHelper = new HistoryTabsHelper(this);
    Bundle arguments2 = getArguments();
    // TMT support is off unless the arguments turn it on, and it is passed only to the connection
    // history tabs.
    boolean allowTmt = arguments2 != null ? arguments2.getBoolean("de.talnolor.ui.history.screen.TMT_ALLOWED", false) : false;
    FragmentActivity activity = requireActivity();
    ViewNavigator viewNavigator = getViewNavigator();
    ArrayList<ScreenTab> arrayList = new ArrayList<>();
    // Names are handled in array order; unknown names are skipped, and a repeated name adds its
    // tabs a second time.
    for (String tab : tabs) {
      switch (tab) {
        case "STATIONTABLE":
          HistoryTabsHelper.addStationTables(arrayList, new ConnectionFavoriteClickHandler(activity, viewNavigator, this));
          break;
        case "LOCATION":
          // HISTORY_SHOW_LOCATION_MENU picks the handler: HistoryLocationClickHandler, which also
          // gets the activity and this fragment, when true; otherwise LocationDetailsClickHandler
          // with only the navigator.
          historyTabsHelper.addLocationsTab(arrayList, TalnolorConfig.instance.getBoolean("HISTORY_SHOW_LOCATION_MENU", false) ? new HistoryLocationClickHandler(activity, viewNavigator, this) : new LocationDetailsClickHandler(viewNavigator), false, null);
          break;
        case "STORED_CONNECTION":
          historyTabsHelper.addConnectionDetailsTab(arrayList, viewNavigator);
          break;
        case "CONNECTION":
          historyTabsHelper.addConnectionsHistoryTabs(arrayList, viewNavigator, false, allowTmt);
          break;
        default:
          break;
      }
    }
    historyTabsHelper.setup(view, de.talnolor.common.R.id.tabhost_history, arrayList);
    return view;
  }
}
