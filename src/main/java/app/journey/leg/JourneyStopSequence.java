package app.journey.leg;

import app.data.push.CalendarDate;
import app.data.push.Message;
import app.data.push.Segment;
import app.data.push.Trip;
import app.kernel.RequestStatus;
import app.stationtable.request.WellaLinConfig;
import app.display.IconKeyProvider;

/**
 * Trip whose segments are read from a connection buffer.
 */
public class JourneyStopSequence implements Trip {

    public WellaLinConfig settings;
    public ConnectionBuffer reader;
    public RouteData routeData;

    public JourneyStopSequence(WellaLinConfig settings, ConnectionBuffer reader, IconKeyProvider iconKeyProvider) {
        this.settings = settings;
        this.reader = reader;
        // The second RouteData argument depends only on settings.departFlag, read once here.
        // Changing the flag later does not rebuild routeData, although isCancelled() will report
        // the new value.
        if (settings.departFlag) {
            this.routeData = new RouteData(reader, 2, iconKeyProvider);
        } else {
            this.routeData = new RouteData(reader, 4, iconKeyProvider);
        }
        // The selection is applied once at construction. Later changes to settings.requestTime do
        // not reach routeData.
        this.routeData.select(this.settings.requestTime);
    }


    @Override
    public WellaLinConfig getTimeline() {
        return this.settings;
    }

    @Override
    public CalendarDate getStart() {
        return CalendarDate.ofDay(this.reader.readUnsignedShort(44));
    }

    @Override
    public boolean isCancelled() {
        return this.settings.departFlag;
    }

    @Override
    public boolean isRealtime() {
        return true;
    }


    @Override
    public Message getMessage(int index) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public RequestStatus getReservation() {
        return null;
    }

    @Override
    public int size() {
        return this.routeData.count;
    }

    @Override
    public Segment get(int index) {
        // Each call builds a new DepartureInfo. The index must be below size(), because it indexes
        // routeData.connections directly.
        return new DepartureInfo(this.routeData.buffer, this.routeData.connections[index]);
    }
}
