package trainsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.coroutine.util.CoroutineUtils;
import app.display.ViewUtils;
import app.kernel.RequestStatus;
import app.line.details.JourneyRequest;
import app.line.details.JourneyService;
import app.navigation.AppContextProvider;
import app.screen.JourneyDetailsScreen;
import app.ui.base.ScreenFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.MatchingJourney;

import java.util.ArrayList;
import java.util.List;

/**
 * The trains a train search found; choosing one opens its journey details.
 */
public class TrainSearchResultScreen extends ScreenFragment {
    public JourneyRequest request;
    /** True when the results come from the fallback service of a ServiceSwitcher. */
    public boolean fallbackActive;
    public final List<MatchingJourney> journeys = new ArrayList<>();
    public final JourneyService.Listener searchListener = new SearchResultListener();
    public boolean loading;

    public ListView listView;
    public View progressView;
    public TextView emptyView;
    public ArrayAdapter<String> adapter;

    public TrainSearchResultScreen(AppContextProvider contextProvider) {
        super(contextProvider);
        setTitle(contextProvider.getContext().getString(R.string.haf_nav_title_trainsearch));
    }

    public final void showLoading(boolean loading) {
        this.loading = loading;
        ViewUtils.setVisibleOrGoneSimple(progressView, loading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_trainsearch_result, container, false);
        listView = root.findViewById(R.id.list_trainsearch_results);
        progressView = root.findViewById(R.id.progress_trainsearch);
        emptyView = root.findViewById(R.id.text_trainsearch_empty);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new JourneyClickListener());
        showJourneys();
        showLoading(loading);
        return root;
    }

    public final void showJourneys() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (MatchingJourney journey : journeys) {
            adapter.add(journey.getName() + " → " + journey.getDestination());
        }
        // Before a result the list stays empty without the "nothing found" text.
        emptyView.setText(loading ? null : requireContext().getString(R.string.haf_trainsearch_no_results));
    }

    public class SearchResultListener implements JourneyService.Listener {
        @Override
        public void onJourneysFound(List<MatchingJourney> found) {
            journeys.clear();
            journeys.addAll(found);
            showLoading(false);
            showJourneys();
        }

        @Override
        public void onSearchFailed(RequestStatus status) {
            showLoading(false);
            showJourneys();
            CoroutineUtils.showToast(getContext(), CoroutineUtils.getErrorMessage(getContext(), status));
        }
    }

    public class JourneyClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((ScreenNavigation) getViewNavigator()).showView(new JourneyDetailsScreen(journeys.get(position), null), 7);
        }
    }
}
