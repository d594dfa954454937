/*
 * Builds the styled text listing a leg's departure time together with those of its frequency
 * alternatives. buildAlternativesText gathers the leg's first stop and the first stop of each
 * alternative that has stops, and picks the first departure not yet in the past. It then formats
 * every departure time with DelayFormatter, bolds the picked one, and prefixes the text with the
 * picked journey's name. A platform line is appended on request. The DelayFormatter is held by the
 * instance, and its dayBase is overwritten while each time is formatted.
 */
package app.kids.navigate;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Pair;

import app.data.push.CalendarDate;
import app.data.push.Journey;
import app.data.push.Leg2;
import app.data.push.Stop;
import app.data.push.StopList;
import app.data.push.Timetable;
import app.display.DelayFormatter;
import app.display.TravelTextFormatter;
import app.connection.text.TextBuilder;

import de.talnolor.android.R;
import de.talnolor.data.Platform;

import java.util.ArrayList;
import java.util.List;

public class FrequencyTextBuilder implements TextBuilder {
    public Context context;
    public DelayFormatter formatter;

    public FrequencyTextBuilder(Context context) {
        this.context = context;
        this.formatter = new DelayFormatter(context);
    }

    public CharSequence buildAlternativesText(Leg2 leg, boolean displayPlatform) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // A null leg yields an empty builder.
        if (leg != null) {
            List<Pair<Journey, Stop>> collectAlternatives = collectAlternatives(leg);
            int findBestAlternativeIndex = findBestAlternativeIndex(collectAlternatives, leg.getDepartureDate().getDay());
            Context context = this.context;
            SpannableStringBuilder timesBuilder = new SpannableStringBuilder();
            int i = 0;
            while (i < collectAlternatives.size()) {
                // The divider goes before every time but the first, so three times read t1,
                // divider, t2, divider, t3.
                if (timesBuilder.length() > 0) {
                    timesBuilder.append(context.getString(R.string.haf_frequency_alternative_divider));
                }
                Stop stop = collectAlternatives.get(i).second;
                int scheduledTime = stop.getDepartureTime();
                int realTime = stop.getDepartureRealTime();
                boolean cancelled = stop.isDepartureCancelled();
                // A negative real-time departure counts as having no real-time data.
                boolean hasRealTime = stop.getDepartureRealTime() >= 0;
                // Alternatives are also formatted against the leg's departure day, not their own.
                this.formatter.dayBase = leg.getDepartureDate().getDay();
                Spannable spannable = this.formatter.buildTimeSpannable(scheduledTime, realTime, cancelled, hasRealTime, stop.getDepartureIcon());
                if (i == findBestAlternativeIndex) {
                    // StyleSpan(1) is Typeface.BOLD, and flag 17 is
                    // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                    spannable.setSpan(new StyleSpan(1), 0, spannable.length(), 17);
                }
                timesBuilder.append(spannable);
                i++;
            }
            // Heading and times are added only when at least one time was formatted, and the
            // picked index then lies within the gathered list.
            if (timesBuilder.length() > 0) {
                spannableStringBuilder.append(this.context.getString(de.talnolor.common.R.string.haf_kids_navigate_enter_station_additional_text_line_1, collectAlternatives.get(findBestAlternativeIndex).first.getName()));
                spannableStringBuilder.append(timesBuilder);
                if (displayPlatform) {
                    // The platform shown is the picked alternative's departure platform, placed on
                    // its own line and skipped when no platform text results.
                    Spanned buildPlatformText = buildPlatformText(collectAlternatives.get(findBestAlternativeIndex).second.getDeparturePlatform());
                    if (buildPlatformText != null) {
                        spannableStringBuilder.append('\n');
                        spannableStringBuilder.append(buildPlatformText);
                    }
                }
            }
        }
        return spannableStringBuilder;
    }

    public final List<Pair<Journey, Stop>> collectAlternatives(Leg2 leg) {
        ArrayList arrayList = new ArrayList<>();
        if (leg != null) {
            // The leg itself comes first, paired with its stop 0, so the list always has one entry
            // more than the usable alternatives.
            arrayList.add(new Pair(leg, leg.getStop(0)));
            Timetable frequency = leg.getFrequency();
            if (!(frequency == null || frequency.getLegs() == null)) {
                List<Journey> alternatives = frequency.getLegs();
                for (int i = 0; i < alternatives.size(); i++) {
                    Journey journey = alternatives.get(i);
                    StopList allStops = journey.getAllStops();
                    // Alternatives without stops are skipped, so indexes in this list can differ
                    // from those in getLegs().
                    if (!(allStops == null || allStops.getStopCount() == 0)) {
                        arrayList.add(new Pair(journey, allStops.getStop(0)));
                    }
                }
            }
        }
        return arrayList;
    }

    public final Spanned buildPlatformText(Platform platform) {
        if (platform == null) {
            return null;
        }
        String platformLabel = TravelTextFormatter.getPlatformLabel(platform, this.context);
        return platformLabel == null ? Html.fromHtml(platform.getName()) : Html.fromHtml(this.context.getString(de.talnolor.common.R.string.haf_kids_navigate_enter_station_additional_text_line_3, platformLabel, platform.getName()));
    }

    // Index of the first alternative that is not in the past, otherwise 0
    public final int findBestAlternativeIndex(List<Pair<Journey, Stop>> list, int day) {
        // Current time in minutes; each stop's effective departure on the given day is converted
        // the same way and compared against it.
        int now = new CalendarDate().toMinutes();
        for (int i = 0; i < list.size(); i++) {
            Stop stop = list.get(i).second;
            int departure = new CalendarDate(day, AboDatabase.getEffectiveTime(stop, true)).toMinutes();
            // Departures of 0 minutes or less are never picked; with now at 600 and computed
            // departures 590, 610 and 620, index 1 is returned.
            if (departure > 0 && departure >= now) {
                return i;
            }
        }
        // When every departure is past, index 0, the leg itself, is used.
        return 0;
    }
}
