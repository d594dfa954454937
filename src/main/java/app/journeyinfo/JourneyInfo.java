/*
 * Turns a list of journey segments into display text for one stop. It builds a row of departure or
 * arrival times with delay formatting, day-of-search marks, message icons and a no-wheelchair
 * icon. It also gives platform, station and product-icon data for the selected segment. The
 * departure flag chooses which side of each segment's end stop is read, compact chooses the
 * shorter time format, and searchTime decides the day mark. Subclasses change only the line limit,
 * the ellipsizing and the type name that picks the message container.
 */
package app.journeyinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import app.config.messages.MessageContainer;
import app.config.messages.MessageMappingParser;
import app.coroutine.util.CoroutineUtils;
import app.data.push.Attribute;
import app.data.push.CalendarDate;
import app.data.push.IndexedList;
import app.data.push.Message;
import app.data.push.Segment;
import app.data.push.Stop;
import app.display.DelayFormatter;
import app.display.ProductIcon;
import app.display.TravelTextFormatter;
import app.ui.list.ItemListProvider;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

public class JourneyInfo {
    public boolean compact;
    public final Context context;
    public CalendarDate searchTime;
    /**
     * Message and attribute icons are sized to this square, the intrinsic height of the realtime
     * board drawable.
     */
    public final int iconSize;
    /**
     * Maximum height in pixels for the scaled product icon bitmap.
     */
    public int maxHeight;
    public boolean expanded;
    public List<Segment> journeys = new ArrayList();
    public CharSequence label;
    /**
     * May be out of range; getSelectedJourney then falls back to the first segment, and
     * buildTimesText bolds no entry.
     */
    public int selectedIndex;
    public final DelayFormatter renderer;
    public boolean departure = true;
    /**
     * Set by buildTimesText once any message icon is appended; it is only ever set to true there.
     */
    public boolean hasIcons = false;

    public JourneyInfo(Context context) {
        this.context = context;
        this.maxHeight = context.getResources().getDimensionPixelSize(R.dimen.haf_stationtable_prodicon_maxheight);
        this.iconSize = context.getDrawable(R.drawable.haf_rt_stboard).getIntrinsicHeight();
        DelayFormatter formatter = new DelayFormatter(context);
        this.renderer = formatter;
        // The renderer shows delays with the board icon; setCompact later changes its display
        // mode.
        formatter.showDelay = true;
        formatter.iconRes = R.drawable.haf_rt_stboard;
    }

    public String getPlatformDescription() {
        Segment segment = getSelectedJourney();
        // Returns null when there is no segment or no end stop; the platform comes from the
        // departure or arrival side of the end stop.
        if (segment == null || segment.getEnd() == null) {
            return null;
        }
        Stop end = segment.getEnd();
        return TravelTextFormatter.formatPlatformShort(this.context, this.departure ? end.getDeparturePlatform() : end.getArrivalPlatform(), R.string.haf_descr_platform);
    }

    public Bitmap getProductIcon() {
        Segment segment = getSelectedJourney();
        if (segment == null) {
            return null;
        }
        return new ProductIcon(this.context, segment).getScaledBitmap(this.maxHeight);
    }

    public Segment getSelectedJourney() {
        if (this.journeys.isEmpty()) {
            return null;
        }
        int index = this.selectedIndex;
        // With three segments, a selectedIndex of -1 or 5 yields segment 0, while 2 yields segment
        // 2.
        return !(index >= 0 && index < this.journeys.size()) ? this.journeys.get(0) : this.journeys.get(this.selectedIndex);
    }

    public String getStationDescription() {
        Segment segment = getSelectedJourney();
        if (segment == null) {
            return null;
        }
        String name = segment.getEnd().getLocation().getName();
        int resId = R.string.haf_descr_departure_station;
        if (!this.departure) {
            resId = R.string.haf_descr_arrival_station;
        }
        return this.context.getResources().getString(resId, name);
    }

    /**
     * Builds the row entry by entry. When a paint is given, it stops before the first entry that
     * would make the row wider than width and returns only the entries that fit.
     */
    public Spanned buildTimesText(TextPaint paint, int width) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        int totalWidth = 0;
        for (int index = 0; index < this.journeys.size(); index++) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Entries after the first are separated by five spaces, which count toward the
            // measured width.
            if (index != 0) {
                spannableStringBuilder.append("     ");
            }
            Segment segment = this.journeys.get(index);
            Stop end = segment.getEnd();
            int time = this.departure ? end.getDepartureTime() : end.getArrivalTime();
            int realTime = this.departure ? end.getDepartureRealTime() : end.getArrivalRealTime();
            boolean cancelled = this.departure ? end.isDepartureCancelled() : end.isArrivalCancelled();
            // Real time counts as present only when it is zero or more.
            boolean hasRealtime = this.departure ? end.getDepartureRealTime() >= 0 : end.getArrivalRealTime() >= 0;
            int offset = this.departure ? end.getDepartureTzOffset() : end.getArrivalTzOffset();
            // The day base is set from each segment's start date before formatting, because one
            // renderer serves all entries.
            this.renderer.dayBase = segment.getStart().getDate();
            Spannable timeText = this.compact ? this.renderer.getTimeSpannable(time, realTime, cancelled, hasRealtime, offset) : this.renderer.buildTimeSpannable(time, realTime, cancelled, hasRealtime, offset);
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(timeText);
            // Only the entry at a valid selectedIndex has its time text made bold.
            if ((this.selectedIndex >= 0 && this.journeys.size() > this.selectedIndex) && index == this.selectedIndex) {
                spannableStringBuilder2.setSpan(new StyleSpan(1), 0, spannableStringBuilder2.length(), 0);
            }
            String str;
            // Segments that are not on the search day get the day-of-search note symbol after
            // their time.
            if (CoroutineUtils.isOnSearchDay(segment, this.searchTime, this.departure)) {
                str = "";
            } else {
                str = this.context.getString(R.string.haf_note_symbol_day_of_search);
            }
            spannableStringBuilder2.append((CharSequence) str);
            spannableStringBuilder.append((CharSequence) spannableStringBuilder2);
            spannableStringBuilder.append(" ");
            SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder();
            // The message container depends on getTypeName, so subclasses can show different
            // messages for the end stop.
            MessageContainer messageContainer = MessageMappingParser.getInstance(this.context).getContainer(getTypeName());
            ItemListProvider itemListProvider = new ItemListProvider(messageContainer);
            List<Message> messages = (List) itemListProvider.buildItems(segment.getEnd());
            List<Drawable> arrayList = new ArrayList<>(messages.size());
            for (Message message : messages) {
                arrayList.add(CoroutineUtils.getMessageIcon(this.context, message));
            }
            for (Drawable drawable : arrayList) {
                int size = this.iconSize;
                drawable.setBounds(0, 0, size, size);
            }
            if (arrayList.isEmpty()) {
                spannableStringBuilder3 = null;
            } else {
                for (Drawable drawable2 : arrayList) {
                    ImageSpan imageSpan = new ImageSpan(drawable2, 1);
                    // Each icon takes two spaces, with the image on the first, so the second acts
                    // as a gap.
                    spannableStringBuilder3.append((CharSequence) "  ");
                    spannableStringBuilder3.setSpan(imageSpan, spannableStringBuilder3.length() - 2, spannableStringBuilder3.length() - 1, 17);
                }
            }
            if (spannableStringBuilder3 != null) {
                spannableStringBuilder.append((CharSequence) spannableStringBuilder3);
                this.hasIcons = true;
            }
            Context context = this.context;
            int size = this.iconSize;
            List<Drawable> arrayList2 = new ArrayList<>();
            IndexedList<Attribute> attributes = segment.getAttributes();
            if (attributes != null) {
                for (int i = 0; i < attributes.size(); i++) {
                    // Attributes with id "b_" add the no-wheelchair drawable.
                    if ("b_".equals(((Attribute) attributes.get(i).getItem()).getId())) {
                        arrayList2.add(context.getDrawable(R.drawable.haf_attr_no_wchair));
                    }
                }
            }
            SpannableString spannableString = null;
            // At most one attribute icon is appended per entry, taken from the last matching
            // attribute.
            for (Drawable drawable3 : arrayList2) {
                spannableString = new SpannableString("  ");
                drawable3.setBounds(0, 0, size, size);
                spannableString.setSpan(new ImageSpan(drawable3, 1), 0, spannableString.length() - 1, 17);
            }
            if (spannableString != null) {
                spannableStringBuilder.append((CharSequence) spannableString);
            }
            if (paint != null) {
                // Widths add up as an int: with a width of 200 and entries measuring 120 and 90,
                // the total reaches 210, so only the first entry is returned.
                float desiredWidth = StaticLayout.getDesiredWidth(spannableStringBuilder, paint) + totalWidth;
                if (!(desiredWidth <= width)) {
                    return result;
                }
                totalWidth = (int) desiredWidth;
                result.append((CharSequence) spannableStringBuilder);
            } else {
                result.append((CharSequence) spannableStringBuilder);
            }
        }
        return result;
    }

    public void setCompact(boolean compact) {
        // Acts only on a change; since compact starts false, setCompact(false) on a new instance
        // keeps the renderer's constructor settings.
        if (this.compact != compact) {
            this.compact = compact;
            if (compact) {
                // Compact mode sets display mode 3 and leaves keyPrefix as it was.
                this.renderer.displayMode = 3;
                return;
            }
            this.renderer.displayMode = MainConfig.instance.getDelayedTimeFormat();
            this.renderer.keyPrefix = "stationtable";
        }
    }

    public void setJourneys(List<Segment> list) {
        // Copies the list, so later changes to the caller's list do not affect the displayed
        // segments.
        this.journeys = new ArrayList(list);
    }

    public int getMaxLines() {
        return Integer.MAX_VALUE;
    }

    public TextUtils.TruncateAt getEllipsize() {
        return null;
    }

    public String getTypeName() {
        return "WellaLinJourneyInfo";
    }
}
