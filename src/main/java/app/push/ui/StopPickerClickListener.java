/*
 * Opens a dialog listing the journey's stops that can serve as the starting stop;
 * ChoiceClickListener handles the chosen entry using the same adapter.
 */
package app.push.ui;

import android.view.View;
import android.widget.ArrayAdapter;


import de.talnolor.common.R;
import de.talnolor.data.Location;
import app.data.push.Journey;
import app.data.push.Stop;
import app.data.push.StopList;

import java.util.ArrayList;
import java.util.List;

public final class StopPickerClickListener implements View.OnClickListener {
    public final AboBoardingFragment fragment;

    public StopPickerClickListener(AboBoardingFragment aboBoardingFragment) {
        this.fragment = aboBoardingFragment;
    }

    @Override
    public final void onClick(View view) {
        AboBoardingFragment aboBoardingFragment = this.fragment;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(aboBoardingFragment.getContext());
        String title = aboBoardingFragment.getContext().getResources().getString(R.string.haf_push_start);
        builder.setTitle(title);

        // Each entry pairs a stop's location with its position in the full stop list.
        List list;
        Journey journey = aboBoardingFragment.viewModel.tripLiveData.getValue();
        if (journey != null) {
            list = new ArrayList<>();
            StopList allStops = journey.getAllStops();
            int i = 0;
            int size = allStops.getStopCount();

            // only stops with a departure can be chosen as start
            while (i < size) {
                Stop stop = allStops.getStop(i);
                // A stop with a negative departure time is skipped, so indexes can have gaps: if
                // stop 0 has none, the first entry carries index 1, not 0.
                if (stop.getDepartureTime() >= 0) {
                    list.add(new kotlin.Pair(stop.getLocation(), Integer.valueOf(i)));
                }
                i++;
            }
        } else {
            // With no journey loaded the dialog opens with no entries.
            list = kotlin.collections.EmptyList.INSTANCE;
        }

        ArrayAdapter<kotlin.Pair<Location, Integer>> adapter = aboBoardingFragment.createAdapter(list);
        // The listener gets the adapter so that a clicked position can be mapped back to its pair.
        ChoiceClickListener listener = new ChoiceClickListener(aboBoardingFragment, adapter);
        builder.setAdapter(adapter, listener);
        builder.show();
    }
}
