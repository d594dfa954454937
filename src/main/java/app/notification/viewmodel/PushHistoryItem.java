/*
 * One row of the push history. It holds a title, body text, date, icon, new flag and the object
 * the row came from. The second constructor copies a row and can override its new flag.
 */
package app.notification.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.data.push.CalendarDate;
import app.display.TravelTextFormatter;

public final class PushHistoryItem<T> implements Comparable {
    public final CalendarDate date;
    public final Drawable icon;
    public final boolean isNew;
    public final T payload;
    public final CharSequence text;
    public final String title;

    public PushHistoryItem(Context context, T t, String title, CharSequence charSequence, CalendarDate calendarDate, boolean isNew, Drawable drawable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "text");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calendarDate, "date");
        // A null title falls back to the row's formatted date and time, joined by a comma.
        this.title = title == null ? TravelTextFormatter.formatDate(context, calendarDate, true, 1) + ", " + TravelTextFormatter.formatTime(context, calendarDate) : title;
        this.text = charSequence;
        this.payload = t;
        this.date = calendarDate;
        this.isNew = isNew;
        this.icon = drawable;
    }

    /** New items come first, then the most recent ones. */
    @Override
    public int compareTo(Object obj) {
        PushHistoryItem<?> other = (PushHistoryItem<?>) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "other");
        boolean isNew = this.isNew;
        if (isNew != other.isNew) {
            if (isNew) {
                return -1;
            }
            return 1;
        } else {
            // Later dates sort first: if this is at 600 minutes and other is at 720, the result is
            // 120, which places this after other.
            return other.date.getMinutes() - this.date.getMinutes();
        }
    }

    public PushHistoryItem(PushHistoryItem<T> pushHistoryItem, Boolean bool) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pushHistoryItem, "other");
        this.title = pushHistoryItem.title;
        this.text = pushHistoryItem.text;
        this.date = pushHistoryItem.date;
        // A null Boolean keeps the source row's flag; passing false makes the copy not new.
        this.isNew = bool != null ? bool.booleanValue() : pushHistoryItem.isNew;
        this.icon = pushHistoryItem.icon;
        this.payload = pushHistoryItem.payload;
    }
}
