/*
 * Shows saved trips as up to two tabs, future and past, each a HistoryScreen over a
 * HistoryViewModel built on a CacheStore, and reports screen views to Webbug when a tab is shown.
 * onAttach sets the title, onCreateView inflates the tab panel, and onViewCreated builds the tabs,
 * hands them to HistoryTabsHelper and subscribes TabSelectListener to tab changes. Both tabs
 * depend on the ENABLE_STORED_CONNECTIONS setting, so with it off the helper receives an empty
 * list.
 */
package app.history.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import datetime.ScreenTab;
import app.history.actions.ConnectionClickHandler;
import app.history.adapter.HistoryAdapter;
import app.history.list.HistoryScreen;
import app.history.viewmodel.HistoryViewModel;
import app.history.ui.HistoryTabsHelper;
import app.history.ui.NavigationClickListener;
import app.ui.base.ScreenFragment;
import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.history.CacheManager;
import data.history.CacheStore;
import data.history.FutureKeyFactory;
import data.history.PastKeyFactory;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.TabbedViewPagerHelper;

import java.util.ArrayList;

import kotlin.Unit;

public class SavedConnectionsFragment extends ScreenFragment {
  /**
   * Maps a tab tag to a tracked screen name, and tags other than the two stored-connection tags
   * are not tracked. It returns Unit so that it can serve as the body of the Kotlin function in
   * TabSelectListener.
   */
  public Unit trackTab(String str) {
    switch (str) {
      case "PAST_STORED_CONNECTION":
        Webbug.trackScreen(requireActivity(), "mytrips-ended");
        break;
      case "FUTURE_STORED_CONNECTION":
        Webbug.trackScreen(requireActivity(), "mytrips-active");
        break;
      default:
        break;
    }
    return Unit.INSTANCE;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    setTitle(context.getString(R.string.haf_nav_title_saved_connections));
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(de.talnolor.android.R.layout.haf_view_quick_input_panel, viewGroup, false);
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    TabbedViewPagerHelper historyTabsHelper = new HistoryTabsHelper(this);
    ArrayList arrayList = new ArrayList();
    ViewNavigator viewNavigator = getViewNavigator();
    if (TalnolorConfig.instance.getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
      // The cache lives in a static field on CacheManager and is created only on first use, so
      // later fragments reuse the same store.
      if (CacheManager.futureCache == null) {
        CacheManager.futureCache = new CacheStore(CacheManager.createSource(), FutureKeyFactory.INSTANCE, null);
      }
      HistoryViewModel.HistoryViewModelBuilder historyViewModelBuilder = new HistoryViewModel.HistoryViewModelBuilder(CacheManager.futureCache);
      // The future tab also sets an add-trips message, which the past tab leaves at 0.
      historyViewModelBuilder.emptyMessageRes = R.string.haf_no_future_trips;
      historyViewModelBuilder.addMessageRes = R.string.haf_add_future_trips;
      HistoryScreen futureScreen = HistoryScreen.create(historyViewModelBuilder.build());
      ConnectionClickHandler clickHandler = new ConnectionClickHandler(viewNavigator);
      futureScreen.clickHandler = clickHandler;
      HistoryAdapter historyScreenActions = futureScreen.adapter;
      // The adapter is null until the screen has its view; the screen hands its own handler
      // references to the adapter it then creates.
      if (historyScreenActions != null) {
        historyScreenActions.listener = clickHandler;
      }
      // Only the future screen gets a navigation handler, and the past screen gets just a click
      // handler.
      NavigationClickListener navigationClickListener = new NavigationClickListener(viewNavigator);
      futureScreen.navigationHandler = navigationClickListener;
      if (historyScreenActions != null) {
        historyScreenActions.navigationHandler = navigationClickListener;
      }
      arrayList.add(new ScreenTab("FUTURE_STORED_CONNECTION", R.string.haf_history_title_future_trips, de.talnolor.android.R.drawable.haf_ic_journey, futureScreen));
    }
    ViewNavigator pastNavigator = getViewNavigator();
    if (TalnolorConfig.instance.getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
      // This is the same lazy creation as the future cache, but keyed by PastKeyFactory.
      if (CacheManager.pastCache == null) {
        CacheManager.pastCache = new CacheStore(CacheManager.createSource(), PastKeyFactory.INSTANCE, null);
      }
      HistoryViewModel.HistoryViewModelBuilder pastBuilder = new HistoryViewModel.HistoryViewModelBuilder(CacheManager.pastCache);
      pastBuilder.emptyMessageRes = R.string.haf_no_past_trips;
      HistoryScreen pastScreen = HistoryScreen.create(pastBuilder.build());
      ConnectionClickHandler pastClickHandler = new ConnectionClickHandler(pastNavigator);
      pastScreen.clickHandler = pastClickHandler;
      HistoryAdapter pastActions = pastScreen.adapter;
      if (pastActions != null) {
        pastActions.listener = pastClickHandler;
      }
      arrayList.add(new ScreenTab("PAST_STORED_CONNECTION", R.string.haf_history_title_past_trips, de.talnolor.android.R.drawable.haf_ic_journey, pastScreen));
    }
    historyTabsHelper.setup(view, R.id.tabhost_history, arrayList);
    historyTabsHelper.persistSelection = false;
    // Tab changes reach trackTab through TabSelectListener, scoped to the view's lifecycle owner.
    historyTabsHelper.observeTabChanges(getViewLifecycleOwner(), new TabSelectListener(this));
    // The tab selected after setup is tracked here directly, and nothing is tracked when no tab is
    // selected.
    String selectedTag = historyTabsHelper.getSelectedTag();
    if (selectedTag != null) {
      trackTab(selectedTag);
    }
  }
}
