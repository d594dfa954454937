package app.map.ui;

import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.view.DefaultMapContent;

public final class MapSenaryClickListener implements View.OnClickListener {

    public final MapViewModel viewModel;

    public MapSenaryClickListener(MapViewModel mapViewModel) {
        this.viewModel = mapViewModel;
    }

    /**
     * On every click the view model's senaryClickEvent is passed to h.Z1; the clicked view is not
     * used.
     */
    @Override
    public final void onClick(View view) {
        MapViewModel mapViewModel = this.viewModel;
        int i = DefaultMapContent.NONE;
        s.c.a.d.t.h.Z1(mapViewModel.senaryClickEvent);
    }
}
