/*
 * Copies the view model's current selection into the bottom sheet's FloorEntryAdapter and redraws
 * every row, so that only the row with the matching key is checked.
 */
package app.mellarex;

import app.data.push.Floor;
import de.talnolor.maps.mellarex.MellaRexBottomSheetContent;

import androidx.lifecycle.Observer;

public final class SelectedEntryListener implements Observer<Floor> {
    public final MellaRexBottomSheetContent sheet;

    public SelectedEntryListener(MellaRexBottomSheetContent sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onChanged(Floor selection) {
        FloorEntryAdapter adapter = this.sheet.adapter;
        // The selection is read back from selectedFloor rather than taken from the argument.
        adapter.selected = this.sheet.viewModel.selectedFloor.getValue();
        adapter.notifyDataSetChanged();
    }
}
