/*
 * Builds the text for a scheduled time and its realtime value, both as plain strings for
 * accessibility descriptions and as styled Spannables for display. Times are int minute values,
 * and a negative value means the time is missing. getTimeText and getTimeSpannable measure the
 * minutes from now to the reference time. Within MAX_COUNTDOWN_TIME they produce a countdown;
 * beyond it they fall back to the clock-time forms getTimeDescription and buildTimeSpannable. The
 * public fields set styling, icons and mode and are read on every call, so set them before
 * formatting, and delay colours come from getDelayColor's threshold resources.
 */
package app.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;

import app.data.push.CalendarDate;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import app.talnolor.util.AboDatabase;
import app.util.StringUtils;

/**
 * Formats a given time and delay into a textual representation.
 */
public class DelayFormatter {

    public final Context context;

    /**
     * Text appearance resource that buildTimeSpannable applies over the whole clock time.
     */
    public int timeStyle;
    /**
     * Icon appended after realtime countdowns and, in display mode 3, after the clock time; 0
     * appends nothing.
     */
    public int iconRes;
    public int cancelIconRes;
    /**
     * Text appearance for the delay part, applied only when greater than 0.
     */
    public int delayStyle;
    /**
     * Day reference passed with a minute value to CalendarDate.create, so that the time is placed
     * on a date before it is compared with now.
     */
    public int dayBase;
    public boolean showDelay = true;
    /**
     * When false, buildTimeSpannable inserts a line break before the delay text or the cancel
     * icon.
     */
    public boolean multiline = true;
    /**
     * Cancellation styling is applied only when both this flag and the cancelled argument of the
     * building methods are true.
     */
    public boolean cancelled;
    /**
     * Inserted into the integer resource names haf_time_<prefix>_before, _intime, _toolate and
     * _unknown when buildTimeSpannable asks getDelayColor for a colour.
     */
    public String keyPrefix = "connection";

    /**
     * Read once at construction; buildTimeSpannable and getTimeDescription branch on the values 1,
     * 2 and 3.
     */
    public int displayMode = MainConfig.instance.getDelayedTimeFormat();
    /**
     * A value of -1 turns off the size limit in getIconSpannable.
     */
    public int maxIconSize = -1;

    public DelayFormatter(Context context) {
        this.context = context;
    }

    /**
     * Chooses a countdown resource by the sign of diffMinutes, circa mode and the accessibility
     * flag. Past and future forms are quantity strings, so the plural form matches the number of
     * minutes.
     */
    public final String getCountdownText(int diffMinutes, boolean realtime, boolean accessibility) {
        // Circa variants are used when COUNTDOWN_MODE is "CA", but not when realtime is true.
        boolean circa = "CA".equals(MainConfig.instance.store.getString("COUNTDOWN_MODE", ""));
        if (circa && realtime) {
            circa = false;
        }
        int id;
        // The past plurals take the absolute value, so -5 selects quantity 5 and formats "5". Zero
        // has no accessibility variant.
        if (diffMinutes < 0) {
            id = circa ? (accessibility ? R.plurals.haf_descr_stationlist_countdown_vor_ca : R.plurals.haf_format_stationlist_countdown_vor_ca_plural) :
                    (accessibility ? R.plurals.haf_descr_stationlist_countdown_vor : R.plurals.haf_format_stationlist_countdown_vor_plural);
            return context.getResources().getQuantityString(id, -diffMinutes, -diffMinutes);
        } else {
            if (diffMinutes == 0) {
                id = circa ? R.string.haf_format_stationlist_countdown_now_ca : R.string.haf_format_stationlist_countdown_now;
                return context.getString(id);
            } else {
                id = circa ? (accessibility ? R.plurals.haf_descr_stationlist_countdown_in_ca : R.plurals.haf_format_stationlist_countdown_in_ca) :
                        (accessibility ? R.plurals.haf_descr_stationlist_countdown_in : R.plurals.haf_format_stationlist_countdown_in);
                return context.getResources().getQuantityString(
                        id, diffMinutes, diffMinutes
                );
            }
        }
    }

    /**
     * Returns the accessibility text for a time. The reference time is rt when it is known and
     * planned otherwise. An empty string is returned only when both are missing.
     */
    public String getTimeText(int planned, int rt) {
        if (planned < 0 && rt < 0) {
            return "";
        }
        CalendarDate date = CalendarDate.create(dayBase, rt >= 0 ? rt : planned);
        // Minutes from now to the reference time. For example, with now at 10:00 and rt at 10:07
        // the result is 7 and a countdown is used. At 120 the code falls back to
        // getTimeDescription.
        int currentDiff = date.getTotalMinutes() - (new CalendarDate()).getTotalMinutes();
        if (isCountdownTooLong(currentDiff)) {
            return getTimeDescription(planned, rt);
        }
        String result = getCountdownText(currentDiff, rt >= 0, true);
        // A known rt marks the countdown as realtime, which disables the circa wording and appends
        // the realtime status description after a space.
        if (rt >= 0) {
            result = StringUtils.startBuilderWith(result, " ").append(context.getString(R.string.haf_descr_stationtable_rt_icon_status)).toString();
        }
        return result;
    }

    /**
     * Formats the difference between the two times as a signed delay string. It is empty if either
     * time is missing. For example, a difference of -3 uses the negative format with 3.
     */
    public String getDelayText(int planned, int rt, boolean showCirca) {
        if (planned < 0 || rt < 0) {
            return "";
        }
        int delay = AboDatabase.minutesDifference(planned, rt);
        // An exact match never carries the circa prefix, even when the caller asks for it.
        if (delay == 0) {
            showCirca = false;
        }
        Resources res = context.getResources();
        String circa = showCirca ? res.getString(R.string.haf_delay_circa) : "";
        return delay >= 0 ? StringUtils.appendFormatted(res,
                R.string.haf_delay_format_positive, new Object[] { delay }, StringUtils.newBuilder(circa)) : StringUtils.appendFormatted(res, R.string.haf_delay_format_negative, new Object[] { -delay }, StringUtils.newBuilder(circa));
    }

    /**
     * Maps a delay in minutes to a colour. A non-zero defaultColor always wins. Otherwise the
     * value is compared with thresholds read from integer resources whose names contain keyPrefix.
     */
    public int getDelayColor(int defaultColor, int value, String keyPrefix) {
        if (defaultColor != 0) {
            return defaultColor;
        }
        Resources res = context.getResources();
        // Integer.MIN_VALUE stands for an unknown delay. It gets the unknown colour only if the
        // prefix defines a _unknown resource, and the on-time colour otherwise.
        if (value == Integer.MIN_VALUE) {
            int unknownId = res.getIdentifier(StringUtils.concat("haf_time_", keyPrefix, "_unknown"), "integer", context.getPackageName());
            if (unknownId != 0) {
                return context.getColor(R.color.haf_connection_rt_unknown);
            } else {
                return context.getColor(R.color.haf_connection_ontime);
            }
        }

        int beforeId = res.getIdentifier(StringUtils.concat("haf_time_", keyPrefix, "_before"), "integer", context.getPackageName());
        int inTimeId = res.getIdentifier(StringUtils.concat("haf_time_", keyPrefix, "_intime"), "integer", context.getPackageName());
        int tooLateId = res.getIdentifier(StringUtils.concat("haf_time_", keyPrefix, "_toolate"), "integer", context.getPackageName());

        // These fallbacks apply when the prefix has no resource of that name.
        int beforeThreshold = (beforeId > 0) ? res.getInteger(beforeId) : -1;
        int inTimeThreshold = (inTimeId > 0) ? res.getInteger(inTimeId) : 0;
        int tooLateThreshold = (tooLateId > 0) ? res.getInteger(tooLateId) : 1;

        // The too-late check comes first, so it takes precedence over the others. With the
        // fallback thresholds, 5 gives toolate, 0 gives ontime, and -1 or -2 give before.
        if (value >= tooLateThreshold) {
            return context.getColor(R.color.haf_connection_toolate);
        } else if (value > inTimeThreshold) {
            return context.getColor(R.color.haf_connection_later);
        } else if (value <= beforeThreshold) {
            return context.getColor(R.color.haf_connection_before);
        } else {
            return context.getColor(R.color.haf_connection_ontime);
        }
    }

    /**
     * Styled counterpart of getTimeText. It returns an empty builder when both times are missing,
     * a countdown when the reference time is within the limit, and the clock-time form otherwise.
     */
    public Spannable getTimeSpannable(int planned, int rt, boolean prefix, boolean cancelled, int delayColor) {
        if (planned < 0 && rt < 0) {
            return new SpannableStringBuilder();
        }

        CalendarDate date = CalendarDate.create(dayBase, rt >= 0 ? rt : planned);
        int diffToday = date.getTotalMinutes() - (new CalendarDate()).getTotalMinutes();

        if (isCountdownTooLong(diffToday)) {
            return buildTimeSpannable(planned, rt, prefix, cancelled, delayColor);
        }
        return getCountdownSpannable(diffToday, rt >= 0, cancelled);
    }

    /**
     * Countdown without accessibility wording. The realtime flag both turns off circa in
     * getCountdownText and appends the iconRes icon.
     */
    public Spannable getCountdownSpannable(int diffToday, boolean rt, boolean cancelled) {
        SpannableStringBuilder finalText = new SpannableStringBuilder();
        SpannableString text = SpannableString.valueOf(getCountdownText(diffToday, rt, false));

        if (cancelled && this.cancelled) {
            CoroutineUtils.markCancelled(CoroutineUtils.withColor(text, context, R.color.haf_connection_cancel));
        }

        finalText.append(text);

        if (rt) {
            finalText.append(getIconSpannable(iconRes));
        }

        return finalText;
    }

    /**
     * Builds a coloured delay phrase. The result stays empty unless both times are known.
     * showPrefix selects the long quantity strings instead of the short formats.
     */
    public Spannable getDelaySpannable(int planned, int rt, boolean showCirca, boolean showPrefix, int defaultColor) {
        SpannableStringBuilder finalText = new SpannableStringBuilder();

        String delayText;
        int minuteDiff;
        String prefix;
        Resources res;

        if (planned >= 0 && rt >= 0) {
            minuteDiff = AboDatabase.minutesDifference(rt, planned);
            prefix = showCirca ? context.getString(R.string.haf_delay_circa) : "";
            res = context.getResources();

            // A zero difference uses the in-time strings, and the circa prefix is added only to
            // positive or negative delays.
            if (minuteDiff == 0) {
                delayText = showPrefix ? context.getString(R.string.haf_kids_delay_format_intime_long) : context.getString(R.string.haf_kids_delay_format_intime_short);
                finalText.append(delayText);
            } else {
                if (minuteDiff > 0) {
                    delayText = showPrefix ? res.getQuantityString(R.plurals.haf_kids_delay_format_positive_long, minuteDiff, minuteDiff)
                            : context.getString(R.string.haf_kids_delay_format_positive_short, minuteDiff);

                    finalText.append(prefix);
                    finalText.append(delayText);
                } else {
                    delayText = showPrefix ? res.getQuantityString(R.plurals.haf_kids_delay_format_negative_long, -minuteDiff, -minuteDiff)
                            : context.getString(R.string.haf_kids_delay_format_negative_short, -minuteDiff);

                    finalText.append(prefix);
                    finalText.append(delayText);
                }
            }

            // The prefix here is the fixed "connection", not the keyPrefix field.
            int delayColor = getDelayColor(defaultColor, minuteDiff, "connection");

            // One colour span covers the whole text, including the circa prefix.
            finalText.setSpan(new ForegroundColorSpan(delayColor), 0, finalText.length(), 0);
        }
        return finalText;
    }

    /**
     * Builds the clock-time display: the time, then either cancellation styling with the cancel
     * icon or, when showDelay is set, a delay part chosen by display mode.
     */
    public Spannable buildTimeSpannable(int planned, int rt, boolean prefix, boolean cancelled, int delayColor) {
        SpannableStringBuilder finalText = new SpannableStringBuilder();
        // When only the realtime value is known, mode 3 is forced, so the rt time is shown instead
        // of a missing planned time.
        int mode = (planned < 0 && rt >= 0)
                ? 3
                : displayMode;

        String timeText = TravelTextFormatter.formatTimeOrPlaceholder(context, (mode == 3 && rt >= 0) ? rt : planned, true);

        finalText.append(timeText);
        // The time span is set before anything else is appended, so it covers only the time text.
        finalText.setSpan(new TextAppearanceSpan(context, timeStyle), 0, finalText.length(), Spanned.SPAN_PRIORITY);

        // A cancelled time keeps its text but gets the cancel colour and a strikethrough, and no
        // delay part is added.
        if (cancelled && this.cancelled) {
            finalText.setSpan(new ForegroundColorSpan(context.getColor(R.color.haf_connection_cancel)), 0, finalText.length(), 0);
            finalText.setSpan(new StrikethroughSpan(), 0, finalText.length(), 0);

            if (!multiline) {
                finalText.append("\n");
            }
            finalText.append(getIconSpannable(cancelIconRes));

        } else if (showDelay) {
            String delayText;
            // Mode 2 shows the realtime clock time as the delay part; the other modes show a
            // signed delay.
            if (mode == 2) {
                delayText = TravelTextFormatter.formatTimeOrPlaceholder(context, rt, false);
            } else {
                delayText = getDelayText(rt, planned, prefix);
            }

            if (delayText.length() > 0) {
                if (!multiline) {
                    finalText.append("\n");
                }

                // In mode 3 the shown time is already rt, so only the realtime icon follows and
                // the delay text is dropped.
                if (mode == 3) {
                    finalText.append(getIconSpannable(iconRes));
                } else {
                    if (multiline && mode == 2) {
                        finalText.append(" ");
                    }

                    finalText.append(delayText);

                    // Span ranges are measured back from the end by delayText's length, so they
                    // must be set right after delayText is appended and before anything else is
                    // added.
                    if (delayStyle > 0) {
                        finalText.setSpan(new TextAppearanceSpan(context, delayStyle),
                                finalText.length() - delayText.length(),
                                finalText.length(),
                                0);
                    }

                    int delayColorRt = getDelayColor(delayColor, AboDatabase.minutesDifference(rt, planned), keyPrefix);

                    finalText.setSpan(new ForegroundColorSpan(delayColorRt),
                            finalText.length() - delayText.length(),
                            finalText.length(),
                            0);
                }
            }
        }
        return finalText;
    }

    /**
     * Wraps a drawable in an image span for inline use. It returns an empty span when the resource
     * id is 0 or the drawable can't be loaded.
     */
    public final Spannable getIconSpannable(int iconResId) {
        if (iconResId == 0) {
            return new SpannableString("");
        }

        Drawable drawable = context.getDrawable(iconResId);

        if (drawable == null) {
            return new SpannableString("");
        }

        // The image covers only the second non-breaking space, so the first one stays as a gap
        // before the icon.
        SpannableString c = new SpannableString("\u00A0\u00A0");

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        // An icon larger than the limit in either dimension becomes a maxIconSize square. For
        // example, 48x32 with a limit of 24 becomes 24x24.
        if (maxIconSize > -1 && (drawable.getIntrinsicWidth() > maxIconSize || drawable.getIntrinsicHeight() > maxIconSize)) {
            drawable.setBounds(0, 0, maxIconSize, maxIconSize);
        }

        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);

        c.setSpan(imageSpan, 1, c.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return c;
    }

    /**
     * Accessibility text used when the countdown is too long. Without a planned time it is the rt
     * time alone. Mode 3 gives the estimated time, and mode 2 with a non-zero difference names
     * both times. Mode 1, or a zero difference in any mode, describes the time together with a
     * late, early or in-time phrase.
     */
    public String getTimeDescription(int planned, int rt) {
        String scheduledTime = TravelTextFormatter.formatTimeOrPlaceholder(context, planned < 0 ? rt : planned, false);
        String rtTime = "";
        if (planned >= 0) {
            rtTime = TravelTextFormatter.formatTimeOrPlaceholder(context, rt, false);
        }
        int diffMinutes = planned >= 0 && rt >= 0 ? AboDatabase.minutesDifference(rt, planned) : 0;
        if (rtTime.isEmpty() || planned < 0) {
            return scheduledTime;
        }
        if (displayMode == 3) {
            return context.getString(R.string.haf_descr_estimated_time, rtTime);
        }
        // A non-zero difference in a mode other than 1, 2 or 3 yields an empty string.
        if (diffMinutes != 0 && displayMode != 1) {
            if (displayMode == 2) {
                return context.getString(R.string.haf_descr_scheduled_estimated_time, scheduledTime, rtTime);
            }
            return "";
        }
        // The delay phrase gets the absolute number of minutes, and its sign selects the positive
        // or negative wording.
        if (diffMinutes > 0) {
            String delta = TravelTextFormatter.formatDurationParts(context, diffMinutes, 3);
            return context.getString(R.string.haf_descr_time_with_delay,
                    scheduledTime,
                    context.getString(R.string.haf_descr_delay_positive, delta)
            );
        } else if (diffMinutes < 0) {
            String delta = TravelTextFormatter.formatDurationParts(context, -diffMinutes, 3);
            return context.getString(R.string.haf_descr_time_with_delay,
                    scheduledTime,
                    context.getString(R.string.haf_descr_delay_negative, delta)
            );
        } else {
            return context.getString(R.string.haf_descr_time_with_delay,
                    scheduledTime,
                    context.getString(R.string.haf_descr_in_time) + " "
            );
        }
    }

    /**
     * Compares the absolute minute difference with MAX_COUNTDOWN_TIME, which defaults to 90. So
     * -90 still counts as a countdown and 91 does not.
     */
    public final boolean isCountdownTooLong(int currentDiff) {
        return Math.abs(currentDiff) > MainConfig.instance.store.getInt("MAX_COUNTDOWN_TIME", 90);
    }
}
