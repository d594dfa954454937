package app.map.ui;

import android.view.View;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.map.viewmodel.MapViewModel;

public final class MapTargetClickListener implements View.OnClickListener {

    public final MapViewModel viewModel;

    public MapTargetClickListener(MapViewModel mapViewModel) {
        this.viewModel = mapViewModel;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the other map click listeners, the clicked view is passed on with the event.
        CoroutineUtils.postEvent(this.viewModel.currentPositionClicks, view);
    }
}
