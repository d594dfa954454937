/*
 * Pushes a new floor list into the view's MellaRexAdapter, rebuilds its visible window and sets
 * the chooser's visibility from the floor count.
 */
package app.mellarex;

import app.data.push.Floor;
import app.display.ViewUtils;
import de.talnolor.maps.mellarex.MellaRexView;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Observer;

public final class FloorsChangedListener implements Observer<List<Floor>> {
    public final MellaRexView view;

    public FloorsChangedListener(MellaRexView view) {
        this.view = view;
    }

    @Override
    public void onChanged(List<Floor> floors) {
        MellaRexAdapter adapter = this.view.adapter;
        // A null list becomes empty, so refresh() and getItemCount() can still size it.
        adapter.items = floors != null ? floors : new ArrayList<>();
        adapter.refresh();
        MellaRexViewModel viewModel = this.view.viewModel;
        // Reads the live value from viewModel.floors; the condition is true only for two or more
        // floors, e.g. a list of one gives false.
        ViewUtils.setVisibleOrGoneSimple(this.view, viewModel.floors.getValue() != null && viewModel.floors.getValue().size() >= 2);
    }

}
