/*
 * Indexed sequence of segments with a start date, timeline settings, realtime and cancelled flags
 * and a reservation status; it also carries messages.
 */
package app.data.push;

import app.stationtable.request.WellaLinConfig;
import app.kernel.RequestStatus;

public interface Trip extends JourneyInfo {
    Segment get(int itemIdx);

    int size();

    CalendarDate getStart();

    WellaLinConfig getTimeline();

    boolean isRealtime();

    boolean isCancelled();

    RequestStatus getReservation();
}
