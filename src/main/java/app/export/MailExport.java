/*
 * Sends the export's title and text as an email through AppUtils.sendMail. Both must be filled
 * before export is called, as JourneyExporter does for journeys.
 */
package app.export;

import android.content.Context;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ShareChannel;

import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

public class MailExport extends JourneyExport {
    public MailExport(Connection journey) {
        super(journey);
    }

    public MailExport(Location location, CalendarDate time) {
        super(location, time);
    }

    @Override
    public void export(Context context) {
        AppUtils.sendMail(context, title, text, null, 4);
    }

    @Override
    public ShareChannel getShareType() {
        return ShareChannel.MAIL;
    }
}
