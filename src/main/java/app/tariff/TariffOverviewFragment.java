/*
 * Screen that lists tariff info boxes for a connection. onCreateView inflates the layout, creates
 * the adapter and sets the title. When viewModel holds a TariffOverviewViewModelStore, it also
 * binds the progress bar to that store's loading flag and observes both its loading and its tariff
 * LiveData for the lifetime of the view.
 */
package app.tariff;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.LiveDataBindingFragment;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ConnectionView;

public class TariffOverviewFragment extends LiveDataBindingFragment {
    public TariffOverviewViewModelStore viewModel;
    public TariffOverviewAdapter adapter;

    public RecyclerView groupList;
    public ConnectionView connectionView;
    public ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        keepAlive = true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final ViewGroup content =
                (ViewGroup)inflater.inflate(R.layout.haf_screen_tariff_infobox_list, container, false);
        connectionView = content.findViewById(de.talnolor.common.R.id.connection_tariff_infobox_list);
        progressBar = content.findViewById(de.talnolor.common.R.id.progress_load_tariffs);
        groupList = content.findViewById(de.talnolor.common.R.id.list_tariff_infobox_groups);

        // The navigation args need the view model, its pair and both members of the pair; if any
        // of them is missing, the adapter gets null navigation instead.
        adapter = new TariffOverviewAdapter(getContext(), viewModel == null || viewModel.tariffLiveData.getValue() == null || viewModel.tariffLiveData.getValue().first == null || viewModel.tariffLiveData.getValue().second == null ? null : new TariffOverviewArgs(requireActivity(), getViewNavigator(), viewModel.tariffLiveData.getValue().first, viewModel.tariffLiveData.getValue().second));
        groupList.setAdapter(adapter);

        setTitle(getResources().getString(de.talnolor.common.R.string.haf_nav_title_tariff_infobox_list));

        if (viewModel != null) {
            if (progressBar != null) {
                // The bar is bound only when the layout provides it.
                CoroutineUtils.bindVisibility(progressBar, this, viewModel.loadingLiveData);
            }
            // Observing with the view's lifecycle owner removes both observers when the view is
            // destroyed, so a recreated view does not collect duplicates.
            viewModel.loadingLiveData.observe(getViewLifecycleOwner(), new TariffLoadingObserver(this));
            viewModel.tariffLiveData.observe(getViewLifecycleOwner(), new TariffResultObserver(this));
        }
        return content;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Tracked on every resume, so returning to the screen records it again.
        Webbug.trackScreen(getActivity(), "tariffgroup-overview");
    }
}
