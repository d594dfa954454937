/*
 * Hosts the push center as a tabbed screen, with tabs chosen from configuration and one
 * activity-scoped view model shared by the screen. The constructor builds the tabs and menu
 * actions, and onAttach checks the arguments once for a notification action to replay. onCreate
 * subscribes to the view model's busy and error LiveData, and onCreateView hands the prepared tabs
 * to the pager helper.
 */
package app.push.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.ui.base.MenuAction;
import app.ui.base.ScreenFragment;
import app.coroutine.util.CoroutineUtils;
import app.display.BackgroundExecutor;
import app.navigation.TalnolorConfig;
import datetime.ScreenTab;
import app.notification.viewmodel.PushAboViewModel;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;
import de.talnolor.ui.view.TabbedViewPagerHelper;

import java.util.ArrayList;
import java.util.List;

public class PushCenterFragment extends ScreenFragment {
    /**
     * Argument keys that carry the subscription id and the notification action into onAttach.
     */
    protected static final String ARG_ABO_ID = "de.talnolor.ui.notification.screen.PushCenterMainScreen.aboId";
    protected static final String ARG_ACTION = "de.talnolor.ui.notification.screen.PushCenterMainScreen.action";
    public static final int DEFAULT_FLAG;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null unless button or hybrid refresh is configured, so setRefreshEnabled has to allow for
     * its absence.
     */
    public MenuAction refreshItem;
    public List<ScreenTab> tabs = new ArrayList<>();
    public PushAboViewModel viewModel;

    static {
        DEFAULT_FLAG = 0;
    }

    public PushCenterFragment() {
        // Tabs appear in the order listed in PUSH_CENTER_TABS. Names other than MESSAGES and
        // SUBSCRIPTIONS are skipped, and each recognised entry adds its own tab.
        for (String str : TalnolorConfig.instance.getStringArray("PUSH_CENTER_TABS", "")) {
            switch (str) {
                case "MESSAGES": {
                    ScreenFragment screenFragment = new PushHistoryFragment();
                    // Each tab's fragment gets this screen as its parentScreen.
                    screenFragment.parentScreen = this;
                    this.tabs.add(new ScreenTab("MESSAGES", R.string.haf_title_push_messages_screen, screenFragment));
                    break;
                }
                case "SUBSCRIPTIONS": {
                    ScreenFragment screenFragment = new PushSubscriptionsFragment();
                    screenFragment.parentScreen = this;
                    this.tabs.add(new ScreenTab("SUBSCRIPTIONS", R.string.haf_title_push_subscriptions_screen, screenFragment));
                    break;
                }
            }
        }
        keepAlive = true;
        if (TalnolorConfig.instance.isHybridOrButtonRefresh()) {
            RefreshMenuAction refreshMenuAction = new RefreshMenuAction(0, new RefreshRunnable(this));
            addMenuAction(refreshMenuAction);
            this.refreshItem = refreshMenuAction;
        }
        if (TalnolorConfig.instance.isRegionChannelsEnabled()) {
            // The region-channels entry gets priority 5 and is kept out of the action bar.
            addMenuActionWithPriority(R.string.haf_push_manage_region_channels, 5, new OpenPushChannelsRunnable(this)).setShowAsActionIfRoom(false);
        }
    }

    /**
     * The flag is inverted: true disables the refresh item and false enables it. The call does
     * nothing when there is no refresh item.
     */
    public final void setRefreshEnabled(boolean z) {
        MenuAction menuAction = this.refreshItem;
        if (menuAction != null) {
            menuAction.setEnabled(!z);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String aboId = arguments.getString(ARG_ABO_ID);
            String action = arguments.getString(ARG_ACTION);
            // Clearing the arguments means that a later attach does not replay the same
            // notification action.
            setArguments(null);
            NotificationActionRunnable notificationActionRunnable = new NotificationActionRunnable(this, aboId, action);
            // The subscription lookup runs on the background executor; NotificationActionRunnable
            // then moves the resulting navigation to the UI thread.
            BackgroundExecutor.EXECUTOR.execute(notificationActionRunnable);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model comes from the activity's provider, so other fragments in the same
        // activity share this instance.
        PushAboViewModel pushAboViewModel = new ViewModelProvider(requireActivity()).get(PushAboViewModel.class);
        this.viewModel = pushAboViewModel;
        pushAboViewModel.busy.observe(this, new NotificationStateObserver(this));
        CoroutineUtils.observeLiveData(this.viewModel.errorMessageLive, this, new ChannelNameObserver(this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_push_center_main, viewGroup, false);
        new TabbedViewPagerHelper(this, null, null, 6).setup(view, R.id.tab_host_view_push_center, this.tabs);
        return view;
    }
}
