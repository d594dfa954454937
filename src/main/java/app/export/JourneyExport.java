/*
 * Base for share exports. It holds either a journey or a location with a possibly null time, never
 * both. It also holds a title and text that are filled in before a subclass's export sends them
 * over its ShareChannel.
 */
package app.export;

import android.content.Context;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ShareChannel;

import de.talnolor.data.Location;

public abstract class JourneyExport {
    public final Connection journey;
    public final Location location;
    public final CalendarDate time;

    public String title;

    public String text;

    public JourneyExport(Connection journey) {
        this.journey = journey;
        this.location = null;
        this.time = null;
    }

    public JourneyExport(Location location, CalendarDate time) {
        this.journey = null;
        this.location = location;
        this.time = time;
    }

    public abstract void export(Context context);

    public abstract ShareChannel getShareType();

}
