package app.map.ui;

import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;

public final class MapTargetClickListener implements View.OnClickListener {

    public final MapViewModel viewModel;

    public MapTargetClickListener(MapViewModel mapViewModel) {
        this.viewModel = mapViewModel;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the other map click listeners, the clicked view is passed to h.a2 together with
        // targetClickEvent.
        s.c.a.d.t.h.a2(this.viewModel.targetClickEvent, view);
    }
}
