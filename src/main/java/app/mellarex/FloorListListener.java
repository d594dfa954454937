/*
 * Copies each new floor list into the bottom sheet's FloorEntryAdapter in reverse order and
 * redraws every row; a null list clears the rows.
 */
package app.mellarex;

import app.data.push.Floor;
import de.talnolor.maps.mellarex.MellaRexBottomSheetContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.lifecycle.Observer;

public final class FloorListListener implements Observer<List<Floor>> {
    public final MellaRexBottomSheetContent sheet;

    public FloorListListener(MellaRexBottomSheetContent sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onChanged(List<Floor> floors) {
        FloorEntryAdapter adapter = this.sheet.adapter;

        // Lists that arrive before the sheet has its adapter are dropped.
        if (adapter == null) return;

        if (floors == null) {
            adapter.items = new ArrayList<>();
            adapter.notifyDataSetChanged();
        } else {
            // Only a copy is reversed, so the observed list is left as it was; the last floor
            // comes first, e.g. [A, B, C] shows as C, B, A from the top.
            List<Floor> floorsReversed = new ArrayList<>(floors);
            Collections.reverse(floorsReversed);
            adapter.items = floorsReversed;
            adapter.notifyDataSetChanged();
        }

    }

}
