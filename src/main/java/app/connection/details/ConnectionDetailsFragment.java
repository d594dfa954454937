package app.connection.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.connection.search.SearchComponents;
import app.connection.search.SearchPresenter;
import app.navigation.TalnolorConfig;
import app.ui.base.LiveDataBindingFragment;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.common.R;

import androidx.lifecycle.MutableLiveData;

/**
 * Screen that visualizes a loaded connection search result.
 * The user may also start navigation to the connection from here.
 */
public class ConnectionDetailsFragment extends LiveDataBindingFragment {

    public final SearchComponents host;
    public final SearchPresenter presenter;

    // the view items within this fragment
    public View rootView;
    public SwipeRefreshLayout swipeRefresh;
    public View startNavigationFab;

    // the recycler view manager for the sections view
    public ItineraryAdapter adapter;

    public ConnectionDetailsFragment(SearchComponents host, SearchPresenter presenter) {

        this.host = host;
        this.presenter = presenter;

        this.keepAlive = true;

        // The map menu entry depends on CALROTRO_MAP_ENABLED at construction; later changes of the
        // option do not affect this instance.
        if (TalnolorConfig.instance.getBoolean("CALROTRO_MAP_ENABLED", false)) {
            createMenuAction(R.string.haf_action_kids_mobility_map, de.talnolor.android.R.drawable.haf_action_mobility_map, 0,
                    new ReloadRunnable(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls, and listeners and styling are set
        // only on that first inflation. Everything below runs on every call, because those
        // bindings are tied to the current view lifecycle.
        if (rootView == null) {
            setTitle(getContext().getString(R.string.haf_title_conn_details));

            rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_kids_app_details, group, false);

            swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
            startNavigationFab = rootView.findViewById(R.id.fab_start_navigation);

            if (swipeRefresh != null) {
                swipeRefresh.setOnRefreshListener(new RefreshListener(this));
                CoroutineUtils.styleSwipeRefresh(swipeRefresh);
            }

            if (startNavigationFab != null) {
                startNavigationFab.setOnClickListener(new StartNavigationClickListener(this));
            }

            CoroutineUtils.styleSwipeRefresh(swipeRefresh);
        }

        // Either text view may be absent from the layout, and its binding is then skipped.
        TextView startText = rootView.findViewById(R.id.text_start);
        MutableLiveData startLocation = host.getDialRequestViewModel().originName;
        if (startText != null) {
            CoroutineUtils.bindText(startText, this, startLocation);
        }

        TextView targetText = rootView.findViewById(R.id.text_target);
        MutableLiveData targetLocation = host.getDialRequestViewModel().destinationName;
        if (targetText != null) {
            CoroutineUtils.bindText(targetText, this, targetLocation);
        }

        // The button's enabled state follows fabEnabled of the host's list helper, not a value
        // held by this fragment.
        View startNavigation = startNavigationFab;
        MutableLiveData<Boolean> fabEnabled = host.getListHelper().fabEnabled;
        if (startNavigation != null) {
            CoroutineUtils.bindEnabled(startNavigation, this, fabEnabled);
        }

        // Refresh view contents in case the connection data changed
        host.getListHelper().connection.observe(getViewLifecycleOwner(),
                new ConnectionChangeObserver(this));

        // the refreshing indicator shall always be linked to the observed connection search result/request state.
        host.getListHelper().refreshing.observe(getViewLifecycleOwner(),
                new RefreshingObserver(ConnectionDetailsFragment.this));

        // show error message if there is one
        CoroutineUtils.observeEvents(host.getListHelper().errorMessage,
                this, new MessageObserver(this));

        return rootView;
    }
}
