/*
 * Any emission, whatever its value, clears the overview map's selection and zooms the map back to
 * its default view.
 */
package app.events;

import androidx.lifecycle.Observer;

import de.talnolor.map.viewmodel.MapViewModel;

public final class ResetObserver<T> implements Observer<T> {

    public final EventOverviewFragment fragment;

    public ResetObserver(EventOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T t) {
        MapViewModel mapViewModel = fragment.getMapViewModel();
        mapViewModel.clearSelection();
        mapViewModel.zoomToDefault();
    }
}
