/*
 * Card model for a section that must be a journey. It gives the view the stop list, product,
 * destination and icon, builds the header from the stops left and the duration, and formats
 * platform texts. getJourney throws IllegalArgumentException for any other section type, and the
 * field initializers call it, so building this card for a non-journey section fails at
 * construction.
 */
package app.navigate.card;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Journey;
import app.data.push.Product;
import app.data.push.Section;
import app.data.push.Stop;
import app.data.push.StopList;
import app.display.ProductLine;
import app.display.TravelTextFormatter;
import de.talnolor.data.Platform;

import de.talnolor.common.R;

public final class JourneyNavigationCard extends SectionCardModel {

    /**
     * The cast expects every Journey here to be a StopList as well, or construction throws
     * ClassCastException.
     */
    public final StopList journey = (StopList) this.getJourney();

    public final Product journeyInfo = this.getJourney();

    public final String destination = this.getJourney().getDestination();

    public final Drawable productIcon = lineStyleProvider.getDrawable();

    public JourneyNavigationCard(Context context, Connection connection, int sectionIdx, LiveData<NavigationProgress> progress) {
        super(context, connection, sectionIdx, progress);
    }

    /**
     * Narrows the inherited section to a Journey; the exception message names the section index.
     */
    public final Journey getJourney() {
        Section sec = section;
        Journey result = null;
        if (sec instanceof Journey) {
            result = (Journey) sec;
        }
        String msg;
        if (result == null) {
            msg = "section " + sectionIndex + " is not a journey";
            throw new IllegalArgumentException(msg);
        } else {
            return result;
        }
    }

    @Override
    public String getHeaderText(NavigationProgress progress) {
        // Active only when progress exists, has started and points at this section; a null
        // progress counts as inactive.
        boolean sectionActive = progress != null && progress.started && progress.currentSection == sectionIndex;
        int stopsRemaining;
        int headDuration;
        if (sectionActive) {
            Journey journey = getJourney();
            // While active, stops are counted from the current one: 8 stops with currentStop 3
            // gives 5. When inactive, every stop after the first counts, so 8 gives 7.
            stopsRemaining = ((StopList) journey).getStopCount() - progress.currentStop;
        } else {
            Journey journey = getJourney();
            stopsRemaining = ((StopList) journey).getStopCount() - 1;
        }

        int plural;
        if (sectionActive) {
            plural = R.plurals.haf_navigate_card_ride_x_stops_remaining;
        } else {
            plural = R.plurals.haf_navigate_card_ride_x_stops_overall;
        }

        Resources resources = context.getResources();
        // The second slot is filled below with the formatted duration text.
        Object[] formatArgs = new Object[]{stopsRemaining, null};
        Section currentSection = section;
        CalendarDate now = new CalendarDate();
        if (currentSection == null) {
            // With no section the duration is -1, which is handed to the formatter as it is.
            headDuration = -1;
        } else {
            if (sectionActive) {
                int arrivalTime = AboDatabase.getEffectiveTime(currentSection.getArrivalStop(), false);
                int currentTime = now.getTime();
                // While active, the minutes left are the effective arrival time minus now, both
                // converted by the same toMinutes call.
                headDuration = s.c.a.d.t.h.INSTANCE.toMinutes(arrivalTime) - s.c.a.d.t.h.INSTANCE.toMinutes(currentTime);
            } else {
                // the duration is given as hours * 100 + minutes
                int duration = currentSection.getDuration() == -1 ? 0 : currentSection.getDuration();
                // Example: 145 gives 45 + 1 * 60 = 105 minutes; a duration of -1 is treated as 0.
                headDuration = duration % 100;
                headDuration += duration / 100 * 60;
            }
        }
        boolean showHours = headDuration >= 60;
        // Format 1 is used from 60 minutes up and format 2 below, so 105 minutes uses 1 and 45
        // uses 2.
        int durationFormat = showHours ? 1 : 2;

        String durationText = TravelTextFormatter.formatDurationParts(context, headDuration, durationFormat);
        String getHeadDuration = context.getString(R.string.haf_navigate_card_head_duration_format, durationText);
        formatArgs[1] = getHeadDuration;
        // stopsRemaining both chooses the plural form and fills the first placeholder.
        String headText = resources.getQuantityString(plural, stopsRemaining, formatArgs);
        return headText;
    }

    @Override
    public ProductLine getLineStyleProvider() {
        return lineStyleProvider;
    }

    /**
     * Formats the departure stop's departure platform or the arrival stop's arrival platform. A
     * non-empty result is prefixed, so "Platform 3" becomes ", Platform 3", while an empty one is
     * returned unchanged.
     */
    public final CharSequence getPlatformDescription(boolean forDeparture) {
        String platform;

        if (forDeparture) {
            Stop departure = this.departureStop;
            Platform plt = departure.getDeparturePlatform();
            platform = TravelTextFormatter.formatPlatformShort(this.context, plt, de.talnolor.android.R.string.haf_descr_platform);
        } else {
            Stop arrival = this.arrivalStop;
            Platform plt = arrival.getArrivalPlatform();
            platform = TravelTextFormatter.formatPlatformShort(this.context, plt, de.talnolor.android.R.string.haf_descr_platform);
        }

        CharSequence sep = platform;
        if (!TextUtils.isEmpty(platform)) {
            sep = ", " + platform;
        }

        return sep;
    }
}
