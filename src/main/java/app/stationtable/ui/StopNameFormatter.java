/*
 * Formats a stop's location name into the departure-station or arrival-station string, chosen by
 * the departure flag. Its context is shared with the row items that read it.
 */
package app.stationtable.ui;

import android.content.Context;

import app.data.push.Stop;

import de.talnolor.android.stationtable.R;

public class StopNameFormatter {
    public final Context context;

    public StopNameFormatter(Context context) {
        this.context = context;
    }

    public String createStopName(Stop stop, boolean departure) {
        return context.getResources().getString(departure ? R.string.haf_descr_departure_station : R.string
                .haf_descr_arrival_station, stop.getLocation().getName());
    }
}
