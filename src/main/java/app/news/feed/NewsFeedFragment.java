/*
 * Screen that lists news channels. onAttach sets the title and sets keepAlive. Each onCreateView
 * resolves a NewsFeedViewModel scoped to this fragment and starts a feed load. It then inflates
 * the layout, wires swipe refresh and, when configured, a menu refresh that reloads the feed.
 * Finally it binds the adapter, the loading indicator and the empty view to the model's LiveData
 * for the view's lifecycle.
 */
package app.news.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.coroutine.util.CoroutineUtils;
import app.history.ui.ListDividerDecoration;
import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.news.feed.adapter.NewsFeedAdapter;
import app.news.feed.viewmodel.NewsFeedViewModel;
import app.ui.base.ScreenFragment;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;


public final class NewsFeedFragment extends ScreenFragment {
    /**
     * Set in onCreateView; each stays null if inflation or the matching findViewById returns null,
     * so later code checks before use.
     */
    public View rootView;
    public SwipeRefreshLayout swipeRefresh;
    public View loadingIndicator;
    public View emptyView;
    public RecyclerView newsList;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        setTitle(context.getString(R.string.haf_nav_title_news));
        this.keepAlive = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // ViewModelStoreProvider invokes this FragmentProvider to get this fragment and then reads
        // its ViewModelStore.
        FragmentProvider ownerProducer = new FragmentProvider(this);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(NewsFeedViewModel.class);
        ViewModelStoreProvider storeProducer = new ViewModelStoreProvider(ownerProducer);
        // view model kept in this fragment's own store
        final Lazy viewModel = androidx.fragment.app.FragmentViewModelLazyKt.createViewModelLazy(this, viewModelClass, storeProducer, this::getDefaultViewModelCreationExtras, null);
        // The menu action is added only in hybrid or button refresh mode; it reads the lazy on
        // each run and so reloads through the same model instance.
        if (TalnolorConfig.instance.isHybridOrButtonRefresh()) {
            Runnable refresh = new Runnable() {
                @Override
                public final void run() {
                    NewsFeedViewModel model = (NewsFeedViewModel) viewModel.getValue();
                    Context context = NewsFeedFragment.this.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    model.loadFeed(context);
                }
            };
            addMenuAction(new RefreshMenuAction(0, refresh));
        }
        ViewModelLazy viewModelLazy = (ViewModelLazy) viewModel;
        // The first getValue creates the model; later calls return the cached instance. A load
        // starts on every onCreateView call, including when the view is recreated.
        NewsFeedViewModel initialModel = (NewsFeedViewModel) viewModelLazy.getValue();
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        initialModel.loadFeed(context);
        // attachToRoot is false because the fragment returns the root and the container attaches
        // it.
        View root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_news_feed_list, group, false);
        if (root != null) {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_news);
            if (refreshLayout != null) {
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public final void onRefresh() {
                        NewsFeedViewModel model = (NewsFeedViewModel) viewModel.getValue();
                        Context refreshContext = NewsFeedFragment.this.requireContext();
                        Intrinsics.checkNotNullExpressionValue(refreshContext, "requireContext()");
                        model.loadFeed(refreshContext);
                        // Reads the field assigned further down; that is fine because the listener
                        // only runs after onCreateView has finished.
                        SwipeRefreshLayout layout = NewsFeedFragment.this.swipeRefresh;
                        if (layout != null) {
                            // The spinner is cleared at once; load progress shows through
                            // loadingIndicator, which is bound to isLoading.
                            layout.setRefreshing(false);
                        }
                    }
                });
                CoroutineUtils.styleRefreshLayout(refreshLayout);
                // The gesture is enabled only in pull or hybrid mode, but the listener and styling
                // are installed in every mode.
                refreshLayout.setEnabled(TalnolorConfig.instance.isPullOrHybridRefresh());
            }
            swipeRefresh = refreshLayout;
            loadingIndicator = root.findViewById(R.id.news_loading_indicator);
            emptyView = root.findViewById(R.id.new_empty_view);
            RecyclerView list = (RecyclerView) root.findViewById(R.id.news_list_view);
            Context listContext = list.getContext();
            list.addItemDecoration(new ListDividerDecoration(listContext, de.talnolor.R.drawable.haf_divider));
            newsList = list;
        }
        rootView = root;
        // Same cached instance as initialModel.
        NewsFeedViewModel model = (NewsFeedViewModel) viewModelLazy.getValue();
        RecyclerView list = newsList;
        if (list != null) {
            ViewNavigator navigation = getViewNavigator();
            Intrinsics.checkNotNullExpressionValue(navigation, "provideTalnolorViewNavigation()");
            NewsFeedAdapter adapter = new NewsFeedAdapter(navigation);
            list.setAdapter(adapter);
            // Observing with the view lifecycle owner ends the observation when the view is
            // destroyed, so recreating the view does not stack observers onto stale adapters.
            model.getChannels().observe(getViewLifecycleOwner(), new ChannelsObserver<>(adapter));
        }
        View loading = loadingIndicator;
        if (loading != null) {
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
            // The loading indicator's visibility follows isLoading only while the view lifecycle
            // is active.
            CoroutineUtils.bindVisibility(loading, viewLifecycleOwner, model.isLoading());
        }
        View empty = emptyView;
        if (empty != null) {
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
            // The empty view follows getNoChannels in the same way.
            CoroutineUtils.bindVisibility(empty, viewLifecycleOwner, model.getNoChannels());
        }
        // This may be null if inflation returned null.
        return rootView;
    }
}
