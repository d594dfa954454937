/*
 * Page for riding a line until the stop to get off at. The button counts the stops of the journey.
 * The page expands only when there are stops between boarding and alighting, and the adapter then
 * lists just those middle stops with their arrival times.
 */
package app.connection.navigate.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.push.Leg2;
import app.data.push.Stop;
import app.display.ProductLine;
import app.display.TravelTextFormatter;
import app.kids.navigate.StopHelperHolder;
import app.view.adapter.SingleLayoutAdapter;

import de.talnolor.android.R;

/**
 * Riding a line to the station to get off at; expanded, it lists the stops passed on the way.
 */
public class StopsItem extends KidsNavigationViewModel {
    public final Leg2 journey;
    public final Context context;

    public StopsItem(Leg2 journey, ProductLine productLine, StopHelperHolder helperHolder) {
        this.journey = journey;
        this.context = helperHolder.context;
        instructionText = context.getString(R.string.haf_kids_navigate_exit_at);
        stationName = journey.getArrivalStop().getLocation().getName();
        headerIcon = productLine.getDrawable();
        signetText = journey.getName();
        // Shows stopCount − 1, clamped at 0: a journey of 5 stops gives 4, and an empty one gives
        // 0 rather than −1.
        stopsButtonText = context.getString(R.string.haf_kids_navigate_stop_count, Math.max(journey.getStopCount() - 1, 0));
    }

    /** Stops between getting on and off. */
    @Override
    public boolean hasStops() {
        // The first and last stops are the page's own stations, so more than 2 stops means at
        // least one stop in between.
        return journey.getStopCount() > 2;
    }

    @Override
    public boolean isExpandable() {
        return hasStops();
    }

    @Override
    public RecyclerView.Adapter<?> stopAdapter() {
        // Without middle stops there is nothing to list, matching isExpandable.
        if (!hasStops()) {
            return null;
        }
        return new SingleLayoutAdapter(R.layout.haf_view_kids_navigate_stop_item) {
            @Override
            public void bindView(View itemView, int position) {
                // The first and the last stop are the page's own stations.
                Stop stop = journey.getStop(position + 1);
                ((TextView) itemView.findViewById(R.id.kids_navigate_stop_name)).setText(stop.getLocation().getName());
                ((TextView) itemView.findViewById(R.id.kids_navigate_stop_time)).setText(
                        TravelTextFormatter.formatTimeOrPlaceholder(context, stop.getArrivalTime(), false));
            }

            @Override
            public int getItemCount() {
                // Leaves out the first and last stop: with 5 stops this gives 3 rows, whose
                // positions 0 to 2 bind stops 1 to 3.
                return journey.getStopCount() - 2;
            }
        };
    }
}
