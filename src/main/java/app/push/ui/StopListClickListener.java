/*
 * Opens the target-stop picker. From the journey in tripLiveData it lists each stop after
 * fromIndex whose arrival time is zero or more, pairing the stop's location with its journey
 * index. It shows the list in a dialog whose StopChoiceListener writes the chosen index to
 * toIndex. With no journey, the dialog shows an empty list.
 */
package app.push.ui;

import android.view.View;
import android.widget.ArrayAdapter;


import app.data.push.Journey;
import app.data.push.Stop;
import app.data.push.StopList;
import app.notification.viewmodel.StopPickerViewModel;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

public final class StopListClickListener implements View.OnClickListener {

    public final AboBoardingFragment fragment;

    public StopListClickListener(AboBoardingFragment aboBoardingFragment) {
        this.fragment = aboBoardingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AboBoardingFragment fragment = this.fragment;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getContext());
        String title = fragment.getContext().getResources().getString(R.string.haf_push_target);
        builder.setTitle(title);
        StopPickerViewModel viewModel = fragment.viewModel;
        Journey journey = viewModel.tripLiveData.getValue();
        List list;
        if (journey != null) {
            ArrayList list1 = new ArrayList<>();
            list = list1;
            StopList allStops = journey.getAllStops();
            Integer startIndex = viewModel.fromIndex.getValue();
            // Starts one past the start stop, and a null fromIndex counts as 0. Example: fromIndex
            // 2 on a journey of 6 stops checks indices 3, 4 and 5.
            int i = (startIndex == null ? Integer.valueOf(0) : startIndex).intValue() + 1;
            int count = allStops.getStopCount();
            for (; i < count; i++) {
                Stop stop = allStops.getStop(i);
                // Stops with a negative arrival time are left out, so a row's list position can
                // differ from its journey index; that is why the index is stored in the pair.
                if (stop.getArrivalTime() >= 0) {
                    // The journey index travels with the location so StopChoiceListener can set
                    // toIndex from the chosen entry.
                    list1.add(new kotlin.Pair(stop.getLocation(), Integer.valueOf(i)));
                }
            }
        } else {
            list = kotlin.collections.EmptyList.INSTANCE;
        }
        ArrayAdapter<kotlin.Pair<Location, Integer>> adapter = fragment.createAdapter(list);
        StopChoiceListener listener = new StopChoiceListener(fragment, adapter);
        // The listener holds the same adapter, so it reads the pair from the tapped row.
        builder.setAdapter(adapter, listener);
        builder.show();
    }
}
