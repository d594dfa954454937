/*
 * Shows or hides the no-connection date hint on the connection list. The choice depends on
 * AboDatabase.isSameDayInJourney for the searched date and the listed connections.
 */
package app.cache.details;

import android.view.View;
import app.talnolor.util.AboDatabase;
import app.data.push.CalendarDate;
import app.data.push.ConnectionList;

import de.talnolor.common.R;

import java.util.Objects;

public final class UpdateDateRunnable implements Runnable {
    public final ConnectionGroupNavigator controller;
    public final CalendarDate date;
    public final ConnectionList connections;

    public UpdateDateRunnable(ConnectionGroupNavigator connectionDetailsController, CalendarDate calendarDate, ConnectionList connectionList) {
        this.controller = connectionDetailsController;
        this.date = calendarDate;
        this.connections = connectionList;
    }

    @Override
    public final void run() {
        ConnectionGroupNavigator controller = this.controller;
        CalendarDate date = this.date;
        ConnectionList connections = this.connections;
        // Throws NullPointerException before any view is touched if the navigator is missing.
        Objects.requireNonNull(controller);
        // When isSameDayInJourney is false, shows the searched date with the no-connection hint and sets the view
        // VISIBLE. Otherwise it is GONE.
        if (!AboDatabase.isSameDayInJourney(date, connections)) {
            // The date and hint text are filled in before the view is made visible, so it appears
            // already complete.
            controller.dateHintView.setDateText(date);
            controller.dateHintView.setHintText(R.string.haf_no_connection_date_of_search);
            controller.dateHintView.setVisibility(View.VISIBLE);
        } else {
            controller.dateHintView.setVisibility(View.GONE);
        }
    }
}
