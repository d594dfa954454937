/*
 * Shows the push message history in a swipe-refreshable list. An empty-state text and the list
 * take opposite visibility from the history view model's isEmpty. Both view models come from the
 * activity's ViewModelProvider, so they outlive this fragment's views and are shared with other
 * fragments of the same activity. Tapping an item opens subscription details or a news feed,
 * depending on the item's type. The resumed flag pairs onResume with onPause, so only a pause that
 * follows a resume launches the coroutine that marks all messages read.
 */
package app.push.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Subscription;
import app.navigation.TalnolorConfig;
import app.news.feed.NewsFeedScreen;
import app.notification.viewmodel.PushAboViewModel;
import app.notification.viewmodel.PushHistoryViewModel;
import app.notification.viewmodel.MarkAllReadContinuationKt;
import app.notification.viewmodel.PushAboActions;
import app.push.abo2.AboWithEvents;
import app.push.subscriptions.MessageListAdapter;
import app.rss.RssChannelWithItems;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.tracking.Webbug;

public class PushHistoryFragment extends BasePushScreen {
    public static final int DEFAULT_REQUEST = 0;
    public PushAboViewModel channelViewModel;
    public PushHistoryViewModel historyViewModel;
    public TextView emptyView;
    public RecyclerView historyList;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Set by onResume and cleared by onPause, so each resume leads to at most one mark-read
     * launch.
     */
    public boolean resumed = false;

    /**
     * Dispatches a tapped history row by its runtime type; rows of any other type are ignored.
     */
    public class HistoryItemClickListener implements MessageListAdapter.MessageListener {
        public HistoryItemClickListener() {
        }

        @Override
        public void onMessageClick(Object obj) {
            // Subscriptions and AboWithEvents both go through PushAboActions.openDetails, the
            // latter with its wrapped abo; an RssChannelWithItems opens the news feed for its
            // channel id.
            if (obj instanceof Subscription) {
                new PushAboActions((Subscription) obj, null).openDetails(PushHistoryFragment.this.requireActivity(), PushHistoryFragment.this.getViewNavigator());
            } else if (obj instanceof AboWithEvents) {
                new PushAboActions(((AboWithEvents) obj).getAbo(), null).openDetails(PushHistoryFragment.this.requireActivity(), PushHistoryFragment.this.getViewNavigator());
            } else if (obj instanceof RssChannelWithItems) {
                ((ScreenNavigation) PushHistoryFragment.this.getViewNavigator()).showView(NewsFeedScreen.newInstance(((RssChannelWithItems) obj).channel.getId()), 7);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Obtained in onCreate because onCreateView observes its busy state.
        this.channelViewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(PushAboViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setTitle(requireContext().getString(de.talnolor.common.R.string.haf_text_push_messages));
        View inflate = layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_push_history, viewGroup, false);
        this.emptyView = (TextView) inflate.findViewById(de.talnolor.common.R.id.text_push_history_empty);
        this.historyList = (RecyclerView) inflate.findViewById(de.talnolor.common.R.id.list_push_history);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) inflate.findViewById(de.talnolor.common.R.id.swipe_refresh);
        this.swipeRefresh = swipeRefreshLayout;
        // Pull-to-refresh is enabled only when the config's isPullOrHybridRefresh returns true.
        swipeRefreshLayout.setEnabled(TalnolorConfig.instance.isPullOrHybridRefresh());
        CoroutineUtils.styleSwipeRefresh(this.swipeRefresh);
        // The activity-scoped provider returns the same instance each time the view is recreated.
        this.historyViewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(PushHistoryViewModel.class);
        // Observing with the view lifecycle owner ends the observation when the view is destroyed,
        // so a recreated view does not stack observers.
        this.channelViewModel.busy.observe(getViewLifecycleOwner(), new BusyStateObserver(this));
        TextView textView = this.emptyView;
        LiveData<Boolean> isEmpty = this.historyViewModel.isEmpty;
        if (textView != null) {
            // isEmpty drives the empty text directly, and the list is bound to the negated value
            // below.
            CoroutineUtils.bindVisibility(textView, getViewLifecycleOwner(), isEmpty);
        }
        RecyclerView recyclerView = this.historyList;
        // NegateFunction flips each Boolean, and map keeps the result current as isEmpty changes.
        LiveData notEmpty = CoroutineUtils.map(this.historyViewModel.isEmpty, NegateFunction.INSTANCE);
        if (recyclerView != null) {
            CoroutineUtils.bindVisibility(recyclerView, getViewLifecycleOwner(), notEmpty);
        }
        MessageListAdapter messageListAdapter = new MessageListAdapter(new HistoryItemClickListener());
        // Each new items list replaces the adapter's content through submitList.
        this.historyViewModel.items.observe(getViewLifecycleOwner(), messageListAdapter::submitList);
        // Unlike emptyView and the list above, historyList has no null check here, so the layout
        // must contain it.
        this.historyList.setAdapter(messageListAdapter);
        this.swipeRefresh.setOnRefreshListener(new HistoryRefreshListener(this));
        return inflate;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag first ensures that one resume triggers one mark-read.
        if (this.resumed) {
            this.resumed = false;
            PushHistoryViewModel pushHistoryViewModel = this.historyViewModel;
            // The coroutine runs in the view model's scope, so it continues after the fragment
            // pauses and stops only when that scope is cancelled.
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(pushHistoryViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> MarkAllReadContinuationKt.markAllMessagesRead(pushHistoryViewModel, continuation));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Webbug.trackScreen(requireActivity(), "pushcenter-history");
        // Set after tracking, and read by the next onPause.
        this.resumed = true;
    }
}
