/*
 * Holds the precomputed display data for one departure or arrival row of the station table, taken
 * from a Segment and its Stop. The constructor resolves each text, flag, icon and message adapter
 * once through the StopNameFormatter's context. The two stop time views and the two accessibility
 * descriptions sit in lazies and are built only on first access. Subclasses supply the layout and
 * update(), and GroupedEntry extends setExpanded. The departure flag picks the departure or
 * arrival side of every stop-dependent value.
 */
package app.stationtable.ui;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import app.coroutine.util.CoroutineUtils;
import app.config.messages.MessageMappingParser;
import app.data.push.Segment;
import app.data.push.Stop;
import app.display.DelayFormatter;
import app.display.ProductIcon;
import app.display.TravelTextFormatter;
import app.talnolor.util.AboDatabase;
import app.ui.list.ConnectionListView;
import app.ui.list.ContextualPresenter;
import app.ui.list.CustomListItemAdapter;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.StopTimeView;

public abstract class BoardEntry implements StationTableItem {

    public boolean expanded;

    /**
     * Lazy content description built with the relative time text (useRelativeTime true);
     * itemDescriptionLazyAlt is the same description built with getTimeDescription.
     */
    public final kotlin.Lazy itemDescriptionLazy;

    public final kotlin.Lazy itemDescriptionLazyAlt;

    public final kotlin.Lazy stopTimeViewLazy;

    public final kotlin.Lazy stopTimeViewLazyAlt;

    public boolean initialized;

    public final StopNameFormatter formatter;

    public final Segment entry;

    public final Stop stop;

    public final String stopName;

    public final int platformTrack;

    public final boolean platformChanged;

    public final String platformText;

    public final boolean hasPlatform;

    public final CharSequence stopInfo;

    public final boolean hasStopIcon;

    public final boolean departure;

    public final Drawable stopIcon;

    public final boolean arrivalFlag;

    public final int entryDateValue;

    public final boolean cancelled;

    public View.OnClickListener clickListener;

    public final int entryHash;

    public final ContextualPresenter<?> messageAdapter;

    public final ContextualPresenter<?> messageIconAdapter;

    public final boolean hasMessages;

    public final boolean hasMessageIcons;

    /** Whether the next row of the list is an entry too (StationTableBuilderBase.markAdjacentSignets). */
    public boolean hasNextEntry;

    public BoardEntry(StopNameFormatter formatter, 
                      Segment productEntry,
                      boolean isDeparture,
                      boolean isExpanded,
                      boolean showArrivalFlag) {
        this.formatter = formatter;
        entry = productEntry;
        departure = isDeparture;
        expanded = isExpanded;
        arrivalFlag = showArrivalFlag;
        // Row messages use the "WellaLinJourney" mapping; the icon adapter below uses
        // "WellaLinJourneyInfo".
        messageAdapter = new ConnectionListView<>(formatter.context, MessageMappingParser.getInstance(formatter.context).containers.get("WellaLinJourney"), productEntry.getStop(), false);
        // Counts the rows of the adapter built from the stop's messages, so hasMessages is true
        // only when at least one row is present; hasMessageIcons below works the same way for the
        // icon adapter.
        hasMessages = messageAdapter != null && ((CustomListItemAdapter) messageAdapter).getCount() > 0;
        messageIconAdapter = new ConnectionListView<>(formatter.context, MessageMappingParser.getInstance(formatter.context).containers.get("WellaLinJourneyInfo"), productEntry.getStop(), false);
        hasMessageIcons = messageIconAdapter != null && ((CustomListItemAdapter) messageIconAdapter).getCount() > 0;
        Stop entryStop = entry.getStop();
        stop = entryStop;
        // The formatter picks the departure-station or arrival-station string by the departure
        // flag and fills in the stop's location name.
        stopName = formatter.createStopName(entryStop, departure);
        platformTrack = isDeparture ? entryStop.getDepartureTime() : entryStop.getArrivalTime();
        platformChanged = isDeparture ? entryStop.isDeparturePlatformChanged() : entryStop.isArrivalPlatformChanged();
        // Formatted with the haf_descr_platform string; an empty result leaves hasPlatform false.
        platformText = TravelTextFormatter.formatPlatform(formatter.context, isDeparture ? entryStop.getDeparturePlatform() : entryStop.getArrivalPlatform(), R.string.haf_descr_platform);
        hasPlatform = !TextUtils.isEmpty(platformText);
        // Day index of the segment start, later used as the DelayFormatter's dayBase so times are
        // shown relative to that day.
        entryDateValue = entry.getStart().getDayIndex();
        // The two StopTimeUpdate variants differ only in the third argument, true here and false
        // in the Alt variant; each is created on first access.
        stopTimeViewLazy = CoroutineUtils.lazy(() -> new StopTimeView.StopTimeUpdate(this.stop, this.departure, true, this.entryDateValue, "stationtable"));
        stopTimeViewLazyAlt = CoroutineUtils.lazy(() -> new StopTimeView.StopTimeUpdate(this.stop, this.departure, false, this.entryDateValue, "stationtable"));
        stopInfo = TravelTextFormatter.buildDirectionLabel(formatter.context, entry, isDeparture);
        stopIcon = new ProductIcon(formatter.context, entry).getDrawable();
        // hasStopIcon is false when ProductIcon yields no drawable for the segment.
        hasStopIcon = stopIcon != null;
        initialized = true;
        // Must run after departure is assigned, because isCancelled reads that field to choose the
        // stop side.
        cancelled = isCancelled(entry);
        
        // Combines the segment handle key with the stop name, so the same key at two different
        // stops gives two different hashes.
        entryHash = (entry.getHandle().getKey() + stop.getLocation().getName()).hashCode();
        // The lazies capture this but run only on first access, so by then every field that
        // buildContentDescription reads is assigned.
        itemDescriptionLazy = CoroutineUtils.lazy(() -> buildContentDescription(this, true));
        itemDescriptionLazyAlt = CoroutineUtils.lazy(() -> buildContentDescription(this, false));
    }

    /**
     * A row counts as cancelled when its own side of the stop is cancelled or the segment's
     * problem state is CANCEL; e.g. a departure row whose stop has only the arrival cancelled and
     * no CANCEL state is not cancelled.
     */
    public final boolean isCancelled(Segment productEntry) {
        boolean cancelled = departure ? productEntry.getStop().isDepartureCancelled() : productEntry.getStop().isArrivalCancelled();
        cancelled = cancelled || productEntry.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
        return cancelled;
    }

    public abstract void update();

    /**
     * GroupedEntry overrides this to keep its JourneyInfo compact flag in step with this field.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Builds the accessibility content description of the given entry.
     */
    public static final String buildContentDescription(BoardEntry boardentry, boolean useRelativeTime) {
        StopNameFormatter formatter = boardentry.formatter;
        Segment entry = boardentry.entry;
        boolean departure = boardentry.departure;
        boolean cancelled = boardentry.isCancelled(entry);
        int entryDateValue = boardentry.entryDateValue;
        boolean platformChanged = boardentry.platformChanged;
        boolean arrivalFlag = boardentry.arrivalFlag;
        ContextualPresenter<?> messageAdapter = boardentry.messageAdapter;
        ContextualPresenter<?> messageIconAdapter = boardentry.messageIconAdapter;
        Stop stop = entry.getStop();
        // The description starts with the departures or arrivals heading, then adds time,
        // cancellation, journey, realtime, platform, stop name and message parts in this order.
        SpannableStringBuilder builder = new SpannableStringBuilder(formatter.context.getString(departure
                ? de.talnolor.android.stationtable.R.string.haf_descr_stationlist_departures
                : de.talnolor.android.stationtable.R.string.haf_descr_stationlist_arrivals));
        DelayFormatter timeFormatter = new DelayFormatter(formatter.context);
        // Set before any formatting so both times are rendered relative to the day of the segment
        // start.
        timeFormatter.dayBase = entryDateValue;
        builder.append(" ");
        int time = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        int realtime = departure ? stop.getDepartureRealTime() : stop.getArrivalRealTime();
        // useRelativeTime picks getTimeText; otherwise getTimeDescription is used.
        builder.append(useRelativeTime ? timeFormatter.getTimeText(time, realtime) : timeFormatter.getTimeDescription(time, realtime));
        builder.append(" ");
        // Adds the cancellation text when either side of the stop is cancelled, whatever the
        // departure flag is, followed by a space.
        builder.append(!stop.isArrivalCancelled() && !stop.isDepartureCancelled() ? ""
                : formatter.context.getString(de.talnolor.android.stationtable.R.string.haf_descr_conn_connection_canceled) + " ");
        builder.append(AboDatabase.describeJourney(formatter.context, stop.getLocation(), entry)).append(": ");
        builder.append(AboDatabase.getJourneyDescription(formatter.context, entry, departure)).append(" ");
        String realtimeText = TravelTextFormatter.getRealtimeText(formatter.context, stop, departure);
        if (!TextUtils.isEmpty(realtimeText)) {
            builder.append(" ").append(realtimeText);
        }
        builder.append(" ")
                .append(platformChanged
                        ? formatter.context.getString(de.talnolor.android.stationtable.R.string.haf_descr_conn_connection_platform_changed) : "")
                .append(" ");
        // This part uses the row's own cancelled state, so a segment with a CANCEL problem state
        // gets it even when neither stop side is cancelled.
        builder.append(cancelled
                ? "; " + formatter.context.getString(de.talnolor.android.stationtable.R.string.haf_ov_rt_cancelled) : "");
        // With arrivalFlag set, the direction-specific stop name is appended, e.g. the
        // departure-station text for a departure row.
        builder.append(arrivalFlag ? "; " + formatter.createStopName(stop, departure) : "");
        // Message icon texts come before the message texts, each introduced by "; ".
        if (messageIconAdapter != null) {
            builder.append("; ").append(messageIconAdapter.getContentDescription());
        }
        if (messageAdapter != null) {
            builder.append("; ").append(messageAdapter.getContentDescription());
        }
        return builder.toString();
    }
}
