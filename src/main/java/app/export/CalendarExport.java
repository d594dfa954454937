/*
 * Exports either a journey or a single location as a new calendar event by starting the system
 * calendar's insert activity. export reads title and text as they stand when it is called; for
 * journeys, JourneyExporter fills them through fillExportFields first. A journey event is placed
 * at its departure stop. A location event gets at most a start time.
 */
package app.export;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ShareChannel;
import app.display.TravelTextFormatter;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;

import java.util.TimeZone;


public class CalendarExport extends JourneyExport {
    public CalendarExport(Connection journey) {
        super(journey);
    }
    public CalendarExport(Location location, CalendarDate time) {
        super(location, time);
    }
    @Override
    public void export(Context context) {
        if (journey != null) {
            String title = this.title;
            String text = this.text;
            // The start is the journey date plus the departure time of getDepartureStop.
            long timeInMillis = CalendarDate.of(journey.getCalendar().getDate(), journey.getDepartureStop().getDepartureTime()).getTimeInMillis();
            // The end is the start plus toMinutes(getDuration()) × 60,000 ms.
            // For example, 45 gives an end 2,700,000 ms after the start.
            long endTime = (s.c.a.d.t.h.INSTANCE.toMinutes(journey.getDuration()) * 60000) + timeInMillis;
            // The event location is the departure stop name, followed by ", " and a short platform
            // label only when the config flag is on and the label is non-empty.
            String name = journey.getDepartureStop().getLocation().getName();
            if (MainConfig.instance.getBoolean("CALENDAR_EXPORT_DEP_LOCATION_WITH_PLATFORM", false)) {
                String shortPlatform = TravelTextFormatter.formatPlatformShort(context, journey.getDepartureStop().getDeparturePlatform(), R.string.haf_descr_platform);
                if (!TextUtils.isEmpty(shortPlatform)) {
                    name = name + ", " + shortPlatform;
                }
            }
            insertCalendarEvent(context, timeInMillis, endTime, title, text, name);
        } else if (location != null) {
            CalendarDate time = this.time;
            // Without a time, the begin is passed as 0, and the end is 0 in every case, so
            // insertCalendarEvent leaves both times out of the intent.
            insertCalendarEvent(context, time != null ? time.getTimeInMillis() : 0, 0, this.title, this.text, location.getName());
        }
    }

    @Override
    public ShareChannel getShareType() {
        return ShareChannel.CALENDAR;
    }

    public static void insertCalendarEvent(Context context, long beginTime, long endTime, String title, String description, String location) {
        TimeZone timeZone = TimeZone.getDefault();
        // A non-positive time means "not set"; remember this before shifting by the zone offset
        boolean hasBeginTime = beginTime > 0L;
        boolean hasEndTime = endTime > 0L;
        // Each time is shifted by the default zone's offset at that instant: with an offset of
        // 3,600,000 ms, a begin of 10,000,000 becomes 6,400,000.
        beginTime -= timeZone.getOffset(beginTime);
        endTime -= timeZone.getOffset(endTime);
        Intent intent = new Intent("android.intent.action.INSERT");
        intent.setData(CalendarContract.Events.CONTENT_URI);
        // These keys match the CalendarContract event column names for title, description and
        // event location.
        intent.putExtra("title", title).putExtra("description", description).putExtra("eventLocation", location);
        // A time is added only if it was set and is still positive after the shift: a begin of
        // 1,000,000 with that same offset becomes -2,600,000 and is dropped.
        if (hasBeginTime && beginTime > 0L) {
            intent.putExtra("beginTime", beginTime);
        }
        if (hasEndTime && endTime > 0L) {

            intent.putExtra("endTime", endTime);
        }
        context.startActivity(intent);
    }

}
