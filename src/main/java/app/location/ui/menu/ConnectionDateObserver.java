/*
 * Keeps the station table's connection date label in step with the current request. Each request
 * change is formatted twice with the same date, once for the visible text and once for the
 * accessibility content description, which differ only in the last argument to formatDate.
 */
package app.location.ui.menu;

import android.content.Context;

import app.data.push.CalendarDate;
import app.stationtable.request.WellaLinConfig;
import app.display.TravelTextFormatter;

import androidx.lifecycle.Observer;

public final class ConnectionDateObserver implements Observer {
    public final StationTableFragment fragment;

    public ConnectionDateObserver(StationTableFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onChanged(Object obj) {
        StationTableFragment fragment1 = fragment;
        WellaLinConfig request = (WellaLinConfig) obj;

        // The date view may be absent from the layout, and then the change is ignored.
        if (fragment1.connectionDateText != null) {
            CalendarDate date;
            // A missing request or a missing request time falls back to a newly constructed
            // CalendarDate, so the label is never left without a date.
            if (request == null || request.requestTime == null) {
                date = new CalendarDate();
            } else {
                date = request.requestTime;
            }
            Context context = fragment1.requireContext();

            final String formattedDate = TravelTextFormatter.formatDate(context, date, false, 1);
            final String formattedContDesc = TravelTextFormatter.formatDate(context, date, false, 2);

            fragment1.connectionDateText.setText(formattedDate);
            fragment1.connectionDateText.setContentDescription(formattedContDesc);
        }
    }
}
