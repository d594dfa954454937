/*
 * Builds the readable title and body text that mail, calendar and SMS exports send for a journey.
 * fillExportFields picks the format from the export's share type and writes export.title and
 * export.text. Mail and calendar exports get the multi-line text from buildShareText. SMS gets one
 * compact line covering a departure section, an arrival section and the legs in between.
 * JourneyExporter reads the weakly held context back before calling fillExportFields.
 */
package app.export;

import android.content.Context;
import android.text.TextUtils;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Leg2;
import app.data.push.Section;
import app.display.TravelTextFormatter;

import de.talnolor.common.R;
import de.talnolor.data.Platform;

import java.lang.ref.WeakReference;


public class JourneyShareBuilder {
    /**
     * Held weakly so the builder does not keep the context alive; callers check get() for null.
     */
    public WeakReference<Context> contextRef;
    public JourneyShareBuilder(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * A header with the formatted date, remaining seats and duration comes first, then one block
     * per section.
     */
    public static String buildShareText(Context context, Connection journey) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.haf_share_message_header, TravelTextFormatter.formatDate(context, journey.getCalendar(), true, 4), journey.getRemainingSeats(), TravelTextFormatter.formatTalnolorDuration(context, journey.getDuration(), 2)));
        for (int i = 0; i < journey.getSectionCount(); ++i) {
            Section section1 = journey.getSection(i);
            // Sections are numbered only when there is more than one; with two sections, the
            // blocks start "1)\t\t" and "2)\t\t".
            if (journey.getSectionCount() > 1) {
                builder.append(i + 1).append(")\t\t");
            }
            builder.append(TravelTextFormatter.formatChangeInfo(context, section1)).append("\n");
            if (section1 instanceof Leg2) {
                Leg2 leg = (Leg2) section1;
                String destination = leg.getDestination();
                // A destination of "---" is treated like a missing one and produces no arrow line.
                if (destination != null && !destination.equals("---")) {
                    builder.append("-> ").append(destination).append("\n");
                }
            }
            // Departure and arrival lines are written for every Leg2 and also for the first and
            // last section of any kind. A middle section that is not a Leg2 shows only its change
            // info.
            if (section1 instanceof Leg2 || i == 0 || i == journey.getSectionCount() - 1) {
                builder.append(context.getString(R.string.haf_share_departure_long, TravelTextFormatter.formatTimeOrPlaceholder(context, section1.getDepartureStop().getDepartureTime(), false), section1.getDepartureStop().getLocation().getName()));
                Platform platform = section1.getDepartureStop().getDeparturePlatform();
                if (platform != null && !TextUtils.isEmpty(platform.getText())) {
                    builder.append(", ").append(TravelTextFormatter.formatPlatform(context, platform, de.talnolor.android.R.string.haf_share_platform_long));
                }
                builder.append("\n");
                builder.append(context.getString(R.string.haf_share_arrival_long, TravelTextFormatter.formatTimeOrPlaceholder(context, section1.getArrivalStop().getArrivalTime(), false), section1.getArrivalStop().getLocation().getName()));
                Platform platform1 = section1.getArrivalStop().getArrivalPlatform();
                if (platform1 != null && !TextUtils.isEmpty(platform1.getText())) {
                    builder.append(", ").append(TravelTextFormatter.formatPlatform(context, platform1, de.talnolor.android.R.string.haf_share_platform_long));
                }
                builder.append("\n");
            }
            // A blank line separates section blocks; none follows the last block.
            if (i != journey.getSectionCount() - 1) {
                builder.append("\n");
            }
        }
        // When there are sections, the last block always ends with the newline after its arrival
        // line; only that one character is removed.
        if (builder.lastIndexOf("\n") == builder.length() - 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public final void fillExportFields(Context context, JourneyExport export) {
        // Only journey exports get fields here; location exports keep whatever title and text they
        // already had.
        if (export.journey == null) {
            return;
        }
        switch (export.getShareType()) {
            // Share types other than mail, calendar and SMS leave the fields unchanged.
            default:
                break;
            case MAIL:
                Connection journey = export.journey;
                // The mail title fills in origin, destination, date, the departure as a calendar
                // time, then the departure and arrival times or their placeholders.
                export.title = context.getString(R.string.haf_share_title_long, journey.getDepartureStop().getLocation().getName(), journey.getArrivalStop().getLocation().getName(), TravelTextFormatter.formatDate(context, journey.getCalendar(), true, 4), TravelTextFormatter.formatTime(context, new CalendarDate(0, journey.getDepartureStop().getDepartureTime())), TravelTextFormatter.formatTimeOrPlaceholder(context, journey.getDepartureStop().getDepartureTime(), false), TravelTextFormatter.formatTimeOrPlaceholder(context, journey.getArrivalStop().getArrivalTime(), false));
                export.text = buildShareText(context, export.journey);
                break;
            case CALENDAR:
                Connection journey2 = export.journey;
                // The calendar title needs only origin, destination and departure time; the body
                // is the same text as for mail.
                export.title = context.getString(R.string.haf_share_title_long_calendar, journey2.getDepartureStop().getLocation().getName(), journey2.getArrivalStop().getLocation().getName(), TravelTextFormatter.formatTime(context, new CalendarDate(0, journey2.getDepartureStop().getDepartureTime())));
                export.text = buildShareText(context, export.journey);
                break;
            case SMS:
                Connection journey1 = export.journey;
                StringBuilder namePlatformInfo = new StringBuilder();
                int[] legRange = s.c.a.d.t.h.INSTANCE.getPositionPair(journey1);
                // Without a pair, the departure and arrival both come from section 0, and the via
                // loop below does not run.
                if (legRange == null) {
                    legRange = new int[]{0, 0};
                }
                Section dep = journey1.getSection(legRange[0]);
                namePlatformInfo.append(context.getString(R.string.haf_share_departure_prefix_short, TravelTextFormatter.formatDate(context, journey1.getCalendar(), true, 4), dep.getDepartureStop().getLocation().getName())).append(" (");
                // The section name and its comma are added only when the name is non-empty.
                if (!TextUtils.isEmpty(dep.getName())) {
                    namePlatformInfo.append(dep.getName()).append(", ");
                }
                namePlatformInfo.append(context.getString(R.string.haf_share_departure_short, TravelTextFormatter.formatTimeOrPlaceholder(context, dep.getDepartureStop().getDepartureTime(), false)));
                Platform depPlatform = dep.getDepartureStop().getDeparturePlatform();
                if (depPlatform != null && !TextUtils.isEmpty(depPlatform.getText())) {
                    namePlatformInfo.append(", ").append(TravelTextFormatter.formatPlatformShort(context, depPlatform, R.string.haf_share_platform_short));
                }
                namePlatformInfo.append(") ");
                Section arr = journey1.getSection(legRange[1]);
                namePlatformInfo.append(context.getString(R.string.haf_share_arrival_prefix_short, arr.getArrivalStop().getLocation().getName())).append(" (");
                namePlatformInfo.append(context.getString(R.string.haf_share_arrival_short, TravelTextFormatter.formatTimeOrPlaceholder(context, arr.getArrivalStop().getArrivalTime(), false)));
                Platform arrivalPlatform = arr.getArrivalStop().getArrivalPlatform();
                if (arrivalPlatform != null && !TextUtils.isEmpty(arrivalPlatform.getText())) {
                    namePlatformInfo.append(", ").append(TravelTextFormatter.formatPlatformShort(context, arrivalPlatform, R.string.haf_share_platform_short));
                }
                namePlatformInfo.append(")");
                // firstVia starts false only when the range is empty, and then the loop is skipped
                // anyway.
                boolean firstVia = legRange[0] + 1 <= legRange[1];
                // Only Leg2 sections after the departure section, up to and including the arrival
                // section, become via entries. With legRange {0, 3} and Leg2 sections at 1 and 3,
                // section 1 gets ", " plus haf_share_via_1 and section 3 gets haf_share_via_n.
                for (int i = legRange[0] + 1; i <= legRange[1]; i++) {
                    if (journey1.getSection(i) instanceof Leg2) {
                        Section leg1 = journey1.getSection(i);
                        if (firstVia) {
                            firstVia = false;
                            namePlatformInfo.append(", ").append(context.getString(R.string.haf_share_via_1, leg1.getDepartureStop().getLocation().getName())).append(" ");
                        } else {
                            namePlatformInfo.append(context.getString(R.string.haf_share_via_n, leg1.getDepartureStop().getLocation().getName())).append(" ");
                        }
                        namePlatformInfo.append("(").append(leg1.getName()).append(", ").append(context.getString(R.string.haf_share_departure_short, TravelTextFormatter.formatTimeOrPlaceholder(context, leg1.getDepartureStop().getDepartureTime(), false)));
                        Platform departurePlatform = leg1.getDepartureStop().getDeparturePlatform();
                        if (departurePlatform != null && !TextUtils.isEmpty(departurePlatform.getText())) {
                            namePlatformInfo.append(", ").append(TravelTextFormatter.formatPlatformShort(context, departurePlatform, R.string.haf_share_platform_short));
                        }
                        namePlatformInfo.append(") ");
                    }
                }
                export.text = namePlatformInfo.toString();
                break;
        }
    }
}
