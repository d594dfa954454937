/*
 * Push center screen that lists the user's subscriptions in six sections: trip alarms, commuter
 * alarms, reminders, regions, journey alarms and news feeds. Each section is a SelectableGroup
 * built in onCreate. In onCreateView the fragment observes the list model's per-section item lists
 * and presence flags; items are fed into the group, and the group is added to or removed from a
 * shared sorted root node that the adapter renders. Section listeners send clicks to editing,
 * details, delete confirmations and navigation, and adding one section submits the selection in
 * all the others. While resumed, a broadcast receiver from the list model is registered locally
 * for UI-update actions.
 */
package app.push.ui;

import app.talnolor.util.AboDatabase;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.push.abo.AboRequestData;
import app.push.abo.ConnectionAboTask;
import app.push.abo.PushSyncCallback;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.data.push.Subscription;
import app.push.abo2.AboWithEvents;
import app.rss.RssChannelWithItems;
import app.conn.search.BaseSearchService;
import app.navigation.TalnolorConfig;
import app.net.NetworkSession;
import app.connection.search.ScreenSelector.ScreenSelectorBuilder;
import app.news.feed.NewsFeedFragment;
import app.news.feed.NewsFeedScreen;
import push.subscription.ReloaderCancelListener;
import app.push.subscriptions.SelectableGroup;
import app.push.subscriptions.SubscriptionItem;
import app.push.subscriptions.SubscriptionListAdapter;
import app.notification.viewmodel.AboEditViewModel;
import app.notification.viewmodel.PauseAlarmsTextMapper;
import app.notification.viewmodel.PushAboActions;
import app.notification.viewmodel.PushAboViewModel;
import app.notification.viewmodel.SubscriptionListViewModel;
import app.ui.list.TreeAdapter.TreeNode;
import app.coroutine.util.CoroutineUtils;
import app.display.ViewUtils;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.menu.navigationactions.News;
import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import java.util.Comparator;
import java.util.List;

public class PushSubscriptionsFragment extends BasePushScreen {

    /**
     * Root node the adapter renders. A section is inserted as a child, ordered by
     * sectionComparator, when its presence flag turns true, and removed when the flag turns false.
     */
    public TreeNode sortedSections;
    /**
     * Source of every section's items and presence flags and of the pause state; its updateJob
     * field holds the expanded item that is passed to each section rebuild.
     */
    public SubscriptionListViewModel viewModel;
    /**
     * Obtained from the activity's ViewModelProvider, so it outlives this fragment and is shared
     * with anything else that asks the activity for it.
     */
    public PushAboViewModel overviewModel;
    public AboEditViewModel alarmModel;

    /**
     * View references assigned in onCreateView; they are null before that method runs.
     */
    public Switch globalPauseSwitch;
    public RecyclerView subscriptionList;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Created once in onCreate, each with a header, an add-button label, an item factory, a
     * listener and a distinct index from 0 to 5.
     */
    public SelectableGroup<AboWithEvents> journeySection;
    public SelectableGroup<AboWithEvents> singleAlarmSection;
    public SelectableGroup<AboWithEvents> commuterAlarmSection;
    public SelectableGroup<AboWithEvents> regionSection;
    public SelectableGroup<RssChannelWithItems> rssSection;
    public SelectableGroup<AboRequestData> reminderSection;
    public View rootView;

    public static final int DEFAULT_REQUEST_CODE = 0;

    /**
     * Decides where a section lands under sortedSections when setSectionActive adds it.
     */
    public final Comparator<TreeNode> sectionComparator = ItemTypeComparator.INSTANCE;


    public SubscriptionListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overviewModel = new ViewModelProvider(requireActivity()).get(PushAboViewModel.class);
        viewModel = AboDatabase.talnolorViewModelProvider(this).get(SubscriptionListViewModel.class);
        alarmModel = AboDatabase.talnolorViewModelProvider(this).get(AboEditViewModel.class);

        super.onCreate(savedInstanceState);
        // Results delivered under this key through FragmentResultManager reach a
        // SubscriptionCompleteListener bound to this fragment.
        FragmentResultManager.INSTANCE.registerListener("pushSubscriptionListScreen.subscriptionComplete", this, new SubscriptionCompleteListener(this));
        // Starts as an empty root; sections join it only when their presence flag turns true in
        // onCreateView.
        sortedSections = new TreeNode(0, null);
        singleAlarmSection = new SelectableGroup<>(requireContext().getString(R.string.haf_header_single_push), requireContext().getString(R.string.haf_push_add_trip_alarm), new SubscriptionItemFactory2(this), new TripSectionListener(), 0);
        commuterAlarmSection = new SelectableGroup<>(requireContext().getString(R.string.haf_header_interval_push), requireContext().getString(R.string.haf_push_add_commuter_alarm), new SubscriptionItemFactory(this), new CommuterSectionListener(), 1);
        reminderSection = new SelectableGroup<>(requireContext().getString(R.string.haf_header_reminder), requireContext().getString(R.string.haf_push_add_reminder), new ScopedViewModelFactory(this), new ReminderSectionListener(), 2);
        // Regions get a null add-button label, unlike the other five sections.
        regionSection = new SelectableGroup<>(requireContext().getString(R.string.haf_header_regions), null, new AboItemFactory(this), new RegionSectionListener(), 3);
        journeySection = new SelectableGroup<>(requireContext().getString(R.string.haf_header_journey_push), requireContext().getString(R.string.haf_push_add_journey_alarm), new ViewModelFactory(this), new JourneySectionListener(), 4);
        rssSection = new SelectableGroup<>(requireContext().getString(R.string.haf_header_rss_push), requireContext().getString(R.string.haf_push_add_rss_push), new IntervalItemFactory(this), new NewsSectionListener(), 5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_subscriptions, container, false);

        globalPauseSwitch = rootView.findViewById(R.id.push_global_pause_switch);

        // The pause switch is visible only when the config flag is explicitly false; the default
        // of true hides it.
        ViewUtils.setVisibleOrGoneSimple(globalPauseSwitch, !TalnolorConfig.instance.getBoolean("PUSH_HIDE_GLOBAL_PUSH_PAUSE", true));

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is enabled only in pull or hybrid refresh mode.
        swipeRefresh.setEnabled(TalnolorConfig.instance.isPullOrHybridRefresh());
        CoroutineUtils.setupSwipeRefresh(swipeRefresh);

        subscriptionList = rootView.findViewById(R.id.list_subscriptions);

        overviewModel.busy.observe(getViewLifecycleOwner(), new BooleanObserver(this));

        adapter = new SubscriptionListAdapter(new RecyclerHolder(subscriptionList));
        subscriptionList.setAdapter(adapter);
        // The empty root is bound now, so sections show up as setSectionActive inserts them.
        adapter.setRoot(sortedSections, false);

        // Each item list replaces its section's items; the presence flags below separately decide
        // whether the section is shown at all.
        viewModel.connectionAbos.observe(getViewLifecycleOwner(), fastSubscriptions -> setSectionItems(singleAlarmSection, fastSubscriptions));
        viewModel.intervalAbos.observe(getViewLifecycleOwner(), commuterAlarms -> setSectionItems(commuterAlarmSection, commuterAlarms));
        viewModel.regionAbos.observe(getViewLifecycleOwner(), regionAlarms -> setSectionItems(regionSection, regionAlarms));
        viewModel.journeyAbos.observe(getViewLifecycleOwner(), journeyAlarms -> setSectionItems(journeySection, journeyAlarms));
        viewModel.rssAbos.observe(getViewLifecycleOwner(), newsAlarms -> setSectionItems(rssSection, newsAlarms));
        viewModel.alerts.observe(getViewLifecycleOwner(), alerts -> setSectionItems(reminderSection, alerts));

        // Only Boolean.TRUE activates a section; false or null removes it from the root.
        viewModel.hasConnectionAbos.observe(getViewLifecycleOwner(), hasTripAlarms -> setSectionActive(hasTripAlarms == Boolean.TRUE, singleAlarmSection));
        viewModel.hasIntervalAbos.observe(getViewLifecycleOwner(), hasPeriodicAlarms -> setSectionActive(hasPeriodicAlarms == Boolean.TRUE, commuterAlarmSection));
        viewModel.hasRegionAbos.observe(getViewLifecycleOwner(), hasRegionAlarms -> setSectionActive(hasRegionAlarms == Boolean.TRUE, regionSection));
        // The journey flag goes through ActiveFlagObserver, which behaves like the lambdas around
        // it.
        viewModel.hasJourneyAbos.observe(getViewLifecycleOwner(), new ActiveFlagObserver(this));
        viewModel.hasReminders.observe(getViewLifecycleOwner(), hasReminders -> setSectionActive(hasReminders == Boolean.TRUE, reminderSection));
        viewModel.hasRssAbos.observe(getViewLifecycleOwner(), hasRssAlarms -> setSectionActive(hasRssAlarms == Boolean.TRUE, rssSection));

        viewModel.getUpdating().observe(this.getViewLifecycleOwner(), new FlagObserver(this));

        // The switch text follows the pause state through PauseAlarmsTextMapper, and bindSwitch
        // ties the checked state to the same LiveData.
        bindTextResource(globalPauseSwitch, CoroutineUtils.map(viewModel.globalPauseActive, PauseAlarmsTextMapper.INSTANCE));
        if (globalPauseSwitch != null) {
            CoroutineUtils.bindSwitch(globalPauseSwitch, getViewLifecycleOwner(), viewModel.globalPauseActive);
        }

        viewModel.globalPauseActive.observe(getViewLifecycleOwner(), new ReloadSubscriptionsObserver(this));

        View noSubText = rootView.findViewById(R.id.push_text_no_subscriptions);

        LiveData<Boolean> noGroupShown = viewModel.noGroupShown;

        if (noSubText != null) {
            // findViewById returns null when the layout has no such view, and binding is skipped
            // in that case. Otherwise the text is visible while the model reports no group shown.
            CoroutineUtils.bindVisibilityTo(noSubText, getViewLifecycleOwner(), noGroupShown);
        }


        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        return rootView;
    }

    /**
     * Redraws each submitted item that currently appears in the adapter's flattened list. Any
     * expanded item is recorded as the model's updateJob, which setSectionItems passes to every
     * later rebuild. With several expanded items, the last one in the list wins; an empty list
     * changes nothing.
     */
    public void updateItems(List<SubscriptionItem> items) {
        for (SubscriptionItem item : items) {
            SubscriptionListAdapter adapter = this.adapter;
            // indexOf returns -1 for items not flattened into the list; those items are not
            // redrawn, though their expanded flag still counts.
            int index = adapter.flatNodes.indexOf(item);
            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
            if (item.expanded) {
                viewModel.updateJob = item;
            }
        }
    }

    /**
     * Replace all items in the given Group with the provided items.
     */
    public final <T> void setSectionItems(SelectableGroup<T> section, List<T> items) {
        // The model's updateJob goes along, so the rebuild sees the item last recorded by
        // updateItems, or null after a group was removed.
        section.rebuildItems(items, viewModel.updateJob);
    }

    /**
     * Add or remove the given Group from the top List.
     */
    public final void setSectionActive(boolean active, SelectableGroup<?> section) {
        if (active) {
            // A list that shows its top keeps showing it: a section whose list comes in after the ones
            // drawn (each loads on its own) and sorts above them is not left scrolled out above the first row
            boolean atTop = !subscriptionList.canScrollVertically(-1);
            synchronized (sortedSections) {
                sortedSections.addChild(section, 0, sectionComparator);
            }
            if (atTop) {
                subscriptionList.scrollToPosition(0);
            }
        } else {
            List<TreeNode> children = sortedSections.children;
            // remove returns false when the section was not a child, so listeners are notified
            // only on an actual removal; a null child list is left alone.
            if (children != null && children.remove(section)) {
                sortedSections.notifyListeners();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register the receiver for UI updates of the notifications
        SubscriptionListViewModel model = viewModel;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(model.getApplication());
        BroadcastReceiver receiver = model.createUpdateReceiver();
        broadcastManager.registerReceiver(receiver, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        // Kept on the model so that onPause unregisters exactly this instance.
        model.updateReceiver = receiver;

        Webbug.trackScreen(requireActivity(), "pushcenter-main");

        viewModel.update(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister the receiver for UI updates of the notifications
        SubscriptionListViewModel model = viewModel;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(model.getApplication());
        BroadcastReceiver receiver = model.updateReceiver;
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        // Cleared even when already null, so a second pause finds nothing and skips unregistering.
        model.updateReceiver = null;
    }


    /**
     * Trip alarm section: records a tracking event before the shared screen selector opens, and
     * hands edits to runWhenAttached as a DeferredUpdateRunnable.
     */
    public class TripSectionListener extends BaseSectionListener {

        @Override
        public void onSelectionCleared() {
            Webbug.trackEvent("pushcenter-tripalarm-add-pressed");
            super.onSelectionCleared();
        }

        @Override
        public void onEditClick(Object o) {
            AboWithEvents abo = (AboWithEvents) o;
            runWhenAttached(new DeferredUpdateRunnable(PushSubscriptionsFragment.this, abo.getAbo()));
        }

    }

    /**
     * Commuter alarm section: tracks its own add event, and edits go through IntervalEditRunnable.
     */
    public class CommuterSectionListener extends BaseSectionListener {

        @Override
        public void onSelectionCleared() {
            Webbug.trackEvent("pushcenter-commuteralarm-add-pressed");
            super.onSelectionCleared();
        }

        @Override
        public void onEditClick(Object o) {
            AboWithEvents abo = (AboWithEvents) o;
            runWhenAttached(new IntervalEditRunnable(PushSubscriptionsFragment.this, abo.getAbo()));
        }
    }

    /**
     * Region section keeps the base behaviour except for editing, which uses PostUpdateRunnable.
     */
    public class RegionSectionListener extends BaseSectionListener {
        @Override
        public void onEditClick(Object o) {
            AboWithEvents abo = (AboWithEvents) o;
            runWhenAttached(new PostUpdateRunnable(PushSubscriptionsFragment.this, abo.getAbo()));
        }
    }

    /**
     * Journey section edits through DeferredUpdateRunnable, as trip alarms do, but records no
     * tracking event when add is pressed.
     */
    public class JourneySectionListener extends BaseSectionListener {
        @Override
        public void onEditClick(Object o) {

            AboWithEvents abo = (AboWithEvents) o;
            PushSubscriptionsFragment pushSubscriptionsFragment = PushSubscriptionsFragment.this;
            runWhenAttached(new DeferredUpdateRunnable(pushSubscriptionsFragment, abo.getAbo()));
        }
    }

    /**
     * Reminder entries are AboRequestData rather than AboWithEvents, so this listener implements
     * the group interface directly instead of extending BaseSectionListener.
     */
    public class ReminderSectionListener implements SelectableGroup.GroupListener {

        @Override
        public void onAlternativesClick(Object o) {
            AboRequestData data = (AboRequestData) o;
        }

        @Override
        public void onEditClick(Object object) {
            AboRequestData data = (AboRequestData) object;
            runWhenAttached(new PostTaskRunnable(PushSubscriptionsFragment.this, data));
        }

        @Override
        public void onSelectionCleared() {
            Webbug.trackEvent("pushcenter-hoponoffalarm-add-pressed");
            // Add opens the same screen selector as the base listener, after tracking its own
            // event.
            new ScreenSelectorBuilder().showInNavigation(getViewNavigator(), false);
        }

        @Override
        public void onDetailsClick(Object o) {
            AboRequestData data = (AboRequestData) o;
            // The connection loads through a ConnectionAboTask. The message dialog carries a
            // cancel listener bound to that task, and ConnectionDetailsListener handles the
            // outcome.
            ConnectionAboTask task = new ConnectionAboTask(requireContext(), data);
            Context ctx = requireContext();
            // Only the dialog is posted to the handler; the task starts directly within this call.
            handler.post(new ShowMessageDialogRunnable(PushSubscriptionsFragment.this, ctx, getResources().getString(R.string.haf_push_load_connection), new ReloaderCancelListener(task)));
            task.start(new ConnectionDetailsListener());
        }

        @Override
        public void onDeleteClick(Object o) {
            AboRequestData ab = (AboRequestData) o;
            // Only the confirmation dialog is posted here; the reminder itself is not removed in
            // this method.
            handler.post(new ConfirmDialogRunnable(PushSubscriptionsFragment.this, requireContext().getString(R.string.haf_text_push_delete_reminder), ab));
        }

        @Override
        public void onMessagesClick(Object o) {
            AboRequestData data = (AboRequestData) o;
        }

        @Override
        public void onSelectionSubmitted(List list) {
            updateItems(list);
        }

        @Override
        public void onGroupAdded(SelectableGroup section) {
            // Adding this section submits the selection in all the others.
            clearOtherSections(PushSubscriptionsFragment.this, section);
        }

        @Override
        public void onGroupRemoved(SelectableGroup section) {
            // Clears the recorded expanded item, so later rebuilds receive null.
            viewModel.updateJob = null;
        }
    }

    /**
     * Submits the selection of every listed section except the one passed in.
     */
    public static void clearOtherSections(PushSubscriptionsFragment fragment, SelectableGroup section) {
        // Groups are compared by identity, so passing null or a group outside these six submits
        // all six.
        if (fragment.singleAlarmSection != section) {
            fragment.singleAlarmSection.submitSelected();
        }
        if (fragment.commuterAlarmSection != section) {
            fragment.commuterAlarmSection.submitSelected();
        }
        if (fragment.regionSection != section) {
            fragment.regionSection.submitSelected();
        }
        if (fragment.journeySection != section) {
            fragment.journeySection.submitSelected();
        }
        if (fragment.reminderSection != section) {
            fragment.reminderSection.submitSelected();
        }
        if (fragment.rssSection != section) {
            fragment.rssSection.submitSelected();
        }
    }

    /**
     * News feed section (RssChannelWithItems). Details replace this screen with the channel's
     * feed, add opens an empty news feed screen, and delete asks for confirmation through
     * RssChannelDialogRunnable.
     */
    public class NewsSectionListener implements SelectableGroup.GroupListener {

        @Override
        public void onEditClick(Object o) {
            RssChannelWithItems alarm = (RssChannelWithItems) o;

        }

        @Override
        public void onDetailsClick(Object o) {
            RssChannelWithItems alarm = (RssChannelWithItems) o;
            ((ScreenNavigation) getViewNavigator()).replaceScreen(NewsFeedScreen.newInstance(alarm.channel.getId()), null, 7);
        }

        @Override
        public void onDeleteClick(Object o) {
            RssChannelWithItems alarm = (RssChannelWithItems) o;
            String message = getString(R.string.haf_text_push_delete_abo);
            RssChannel channel = alarm.channel;
            // The dialog receives the channel itself, not the wrapper with items.
            handler.post(new RssChannelDialogRunnable(PushSubscriptionsFragment.this, message, channel));

        }

        @Override
        public void onMessagesClick(Object o) {
            RssChannelWithItems alarm = (RssChannelWithItems) o;
        }

        @Override
        public void onAlternativesClick(Object o) {
            RssChannelWithItems alarm = (RssChannelWithItems) o;
        }

        @Override
        public void onSelectionCleared() {
            // This screen is replaced outright rather than opening the screen selector that the
            // alarm sections use.
            Webbug.trackEvent("pushcenter-newsalarm-add-pressed");
            NewsFeedFragment newsFeed = new NewsFeedFragment();
            ((ScreenNavigation) getViewNavigator()).replaceScreen(newsFeed, News.INSTANCE, 12);
        }

        @Override
        public void onSelectionSubmitted(List list) {
            updateItems(list);
        }

        @Override
        public void onGroupAdded(SelectableGroup section) {
            clearOtherSections(PushSubscriptionsFragment.this, section);
        }

        @Override
        public void onGroupRemoved(SelectableGroup section) {
            viewModel.updateJob = null;
        }
    }

    /**
     * Receives the outcome of the ConnectionAboTask started by a reminder's details click. Both
     * outcomes call refreshUi first; then the listener either opens connection details or shows a
     * load-failure toast.
     */
    public class ConnectionDetailsListener implements ConnectionAboTask.ResultListener {
        @Override
        public void onResult(Connection connection, ConnectionList connectionList, BaseSearchService searchService, Subscription subscription) {
            refreshUi();
            // The builder also gets the connection list and search service loaded with the
            // connection.
            ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
            builder.connectionList = connectionList;
            builder.searchService = searchService;
            ConnectionDetailsScreen screen = builder.build();
            ((ScreenNavigation) getViewNavigator()).replaceScreen(screen, Push.INSTANCE, 7);
        }

        @Override
        public void onEmpty() {
            refreshUi();
            showToast(getResources().getString(R.string.haf_push_load_failed));
        }
    }


    /**
     * Shared behaviour for the four AboWithEvents sections. Add opens the screen selector,
     * alternatives and details go through a PushAboActions built from the subscription, delete
     * asks for confirmation, and messages run PostSubscriptionRunnable.
     */
    public abstract class BaseSectionListener implements SelectableGroup.GroupListener {

        /** The push center screen the listener belongs to. */
        public PushSubscriptionsFragment getFragment() {
            return PushSubscriptionsFragment.this;
        }


        @Override
        public void onSelectionCleared() {
            new ScreenSelectorBuilder().showInNavigation(getViewNavigator(), false);
        }

        @Override
        public void onSelectionSubmitted(List list) {
            updateItems(list);
        }

        @Override
        public void onAlternativesClick(Object o) {
            AboWithEvents abo = (AboWithEvents) o;
            PushAboActions aboActions = new PushAboActions(abo.getAbo(), null);
            // StopSelectedCallback receives both this listener and the actions object that started
            // the load.
            aboActions.loadConnection(requireContext(), new StopSelectedCallback(this, aboActions));
        }

        @Override
        public void onGroupAdded(SelectableGroup section) {
            clearOtherSections(PushSubscriptionsFragment.this, section);
        }

        @Override
        public void onDetailsClick(Object o) {
            AboWithEvents abo = (AboWithEvents) o;
            PushAboActions aboActions = new PushAboActions(abo.getAbo(), null);
            aboActions.openDetails(requireActivity(), getViewNavigator());
        }

        @Override
        public void onDeleteClick(Object o) {
            AboWithEvents abo = (AboWithEvents) o;
            // The confirmation dialog is posted to the handler and receives the plain
            // subscription, without its events.
            handler.post(new ConfirmSubscriptionDialogRunnable(PushSubscriptionsFragment.this, requireActivity().getString(R.string.haf_text_push_delete_abo), abo.getAbo()));
        }

        @Override
        public void onMessagesClick(Object o) {
            AboWithEvents abo = (AboWithEvents) o;
            runWhenAttached(new PostSubscriptionRunnable(PushSubscriptionsFragment.this, abo.getAbo()));
        }

        @Override
        public void onGroupRemoved(SelectableGroup section) {
            viewModel.updateJob = null;
        }
    }

    /**
     * Push sync callback that shows a cancelable loading dialog on start. It refreshes the screen
     * on success, error or cancel, and an error also shows its message as a toast.
     */
    public class SnoozeDelegate implements PushSyncCallback, DialogInterface.OnCancelListener {
        public final NetworkSession callback;

        public SnoozeDelegate(NetworkSession callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
            handler.post(new ShowCancelableLoadingRunnable(PushSubscriptionsFragment.this, this));
        }

        @Override
        public void onError(CharSequence message) {
            refreshUi();
            CoroutineUtils.showToast(getContext(), message);
        }

        @Override
        public void onSuccess() {
            refreshUi();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling also cancels the network session when one was given; with a null session
            // the screen is only refreshed.
            if (callback != null) callback.cancel();
            refreshUi();
        }
    }

    /**
     * Same behaviour as SnoozeDelegate: a loading dialog on start, refreshUi on every
     * outcome, and cancel stops the session if present.
     */
    public class DialogCancelCallback implements PushSyncCallback, DialogInterface.OnCancelListener {
        public final NetworkSession callback;

        public DialogCancelCallback(NetworkSession callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
            handler.post(new ShowCancelableLoadingRunnable(PushSubscriptionsFragment.this, this));
        }

        @Override
        public void onError(CharSequence message) {
            refreshUi();
            CoroutineUtils.showToast(getContext(), message);
        }

        @Override
        public void onSuccess() {
            refreshUi();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (callback != null) callback.cancel();
            refreshUi();
        }
    }
}
