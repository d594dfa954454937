/*
 * Sends only the export's text as an SMS through AppUtils.sendSms, with an empty string as the
 * second argument; the title is not used. The text must be set before export is called.
 */
package app.export;

import android.content.Context;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ShareChannel;

import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

public class SmsExport extends JourneyExport {

    public SmsExport(Connection journey) {
        super(journey);
    }

    public SmsExport(Location location, CalendarDate time) {
        super(location, time);
    }

    @Override
    public void export(Context context) {
        AppUtils.sendSms(context, text, "");
    }

    @Override
    public ShareChannel getShareType() {
        return ShareChannel.SMS;
    }
}
