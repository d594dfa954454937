/*
 * A text view that shows a stop's time, built by a StopTextFormatter, and that can size itself to
 * the widest time text it might show. Each setter stores a formatter or flags and then calls
 * refreshText. refreshText sets the text, clears the cached width, remeasures the view and sets or
 * clears the content description. onMeasure rebuilds the cached width from sample texts only for
 * the MAX_* modes and only when the parent does not fix the width. init reads the XML attributes
 * before the shared DelayFormatter exists.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;

import androidx.appcompat.widget.AppCompatTextView;

import app.data.push.Stop;
import app.display.DelayFormatter;
import app.ui.list.StopTextFormatter;
import app.ui.list.TimeFormatCallable;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

public class StopTimeView extends AppCompatTextView {

    /**
     * All StopTextFormatters made by the setStop and setUpdate methods share this DelayFormatter,
     * so changes to dayBase or keyPrefix reach every one of them.
     */
    public DelayFormatter textBuilder;

    public StopTextFormatter realtimeFormatter;

    /**
     * With NORMAL, onMeasure keeps the width measured by the superclass.
     */
    public WrapContentWidth wrapContentWidth = WrapContentWidth.NORMAL;;

    /**
     * A cached width in pixels. A value of 0 or less makes the next wrapping onMeasure compute it
     * again.
     */
    public int maxTextWidth;

    public boolean countdownMode;
    /**
     * When true, the view shows departure text; when false, arrival text.
     */
    public boolean departure;

    /* marker for the constructor */
    public boolean readingAttributes;
    /**
     * When true, refreshText clears the content description instead of building one.
     */
    public boolean contentDescriptionDisabled;

    public StopTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Without attributes nothing is read; only textBuilder is created.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.StopTimeView,
                    0, 0);

            try {
                readingAttributes = true;

                // The default 0 maps to NORMAL. An id that matches no enum value throws below.
                int id = a.getInteger(R.styleable.StopTimeView_wrapContentWidth, 0);
                boolean found = false;

                for (WrapContentWidth mode : WrapContentWidth.values()) {
                    if (mode.value == id) {
                        setWrapContentWidth(mode);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    throw new IllegalArgumentException("Invalid WrapContentWidth! ID was " + id);
                }

                contentDescriptionDisabled = a.getBoolean(R.styleable.StopTimeView_contentDescriptionDisabled, false);

                // This line is reached only without an exception. The finally block only recycles
                // the array.
                readingAttributes = false;
            } finally {
                //always recycle the TypedArray
                a.recycle();
            }
        }
        // This runs after the attributes are read. During init, setWrapContentWidth calls
        // refreshText while realtimeFormatter is still null, so refreshText returns before it
        // touches textBuilder.
        textBuilder = new DelayFormatter(getContext());
    }

    /**
     * The layout width of 10000 px means lines break only at explicit breaks or past that width.
     * The result is the widest line, cut down to an int; lines of 42.7 and 55.3 give 55.
     */
    public final int measureWidth(Spannable spannable) {
        TextPaint paint = getPaint();
        StaticLayout tl = new StaticLayout(spannable, paint, 10000, Layout.Alignment
                .ALIGN_NORMAL, 1.0f, 0.0f, false);
        float maxLineWidth = 0;
        for (int i = 0; i < tl.getLineCount(); i++) {
            maxLineWidth = Math.max(maxLineWidth, tl.getLineWidth(i));
        }
        return (int) maxLineWidth;
    }


    public final void refreshText() {
        if (realtimeFormatter == null) {
            return;
        }

        CharSequence stopTimeText = realtimeFormatter.formatRealtime(departure,
                countdownMode);

        setText(stopTimeText);

        // Passing UNSPECIFIED for both specs means the width mode is not EXACTLY, so onMeasure
        // rebuilds the width that was just reset to 0.
        if (!readingAttributes) {
            maxTextWidth = 0;
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }

        if (contentDescriptionDisabled) {
            setContentDescription(null);
        } else {
            // The content description needs a DelayFormatter on the formatter.
            if (realtimeFormatter.formatter == null) {
                throw new IllegalStateException("RealtimeFromatter is null");
            }
            // The cache key comes from the flags: departure with countdown is 6, departure without
            // is 7, arrival with countdown is 5 and arrival without is 8. A TimeFormatCallable
            // with the same flags goes along with the key.
            setContentDescription(realtimeFormatter.cachedText(departure ? (countdownMode ? 6 : 7) : (countdownMode ? 5 : 8), new TimeFormatCallable(realtimeFormatter, departure, countdownMode)));
        }

    }


    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // Outside these cases the width measured by the superclass stays.
        if (realtimeFormatter == null || wrapContentWidth == WrapContentWidth.NORMAL || (MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY)) {
            return;
        }

        if (maxTextWidth <= 0) {
            // The sample start time is 1000 when the pm string is shorter than the am string, and
            // 2300 otherwise. The end time is always 100 more.
            boolean amTextBiggerThanPM = getResources().getString(R.string.haf_time_pm).length() < getResources().getString(R.string.haf_time_am).length();
            int timestamp = amTextBiggerThanPM ? 1000 : 2300;

            // The third flag is true only for MAX_APPROX_REAL_TIME. The text is built twice, with
            // the fourth flag false and then true, and the wider result is kept.
            maxTextWidth = measureWidth(textBuilder.buildTimeSpannable(timestamp, timestamp + 100, wrapContentWidth == WrapContentWidth.MAX_APPROX_REAL_TIME, false, 0));
            Spannable timeTextGerman = textBuilder.buildTimeSpannable(timestamp, timestamp + 100, wrapContentWidth == WrapContentWidth.MAX_APPROX_REAL_TIME, true, 0);

            maxTextWidth = Math.max(maxTextWidth, measureWidth(timeTextGerman));

            if (countdownMode) {
                // With the default of 20, the countdown texts for 0, 20 and -20 are each measured,
                // and the widest one counts.
                int maxTime = MainConfig.instance.store.getInt("MAX_COUNTDOWN_TIME", 20);

                Spannable zeroCountdownText = textBuilder.getCountdownSpannable(0, true, true);
                maxTextWidth = Math.max(maxTextWidth, measureWidth(zeroCountdownText));

                Spannable maxCountdownText = textBuilder.getCountdownSpannable(maxTime, true, true);
                maxTextWidth = Math.max(maxTextWidth, measureWidth(maxCountdownText));

                Spannable minCountdownText = textBuilder.getCountdownSpannable(-maxTime, true, true);
                maxTextWidth = Math.max(maxTextWidth, measureWidth(minCountdownText));
            }
        }

        // The width is the cached text width plus left and right padding, but never less than the
        // suggested minimum. The height measured by the superclass is kept.
        int desiredWidth = maxTextWidth + getPaddingLeft();

        setMeasuredDimension(Math.max(desiredWidth + getPaddingRight(), getSuggestedMinimumWidth()),
                getMeasuredHeight());

    }

    /**
     * countdownOffset is stored only when countdown is turned on. Turning it off keeps the old
     * dayBase.
     */
    public void setCountdownMode(boolean mode, int countdownOffset) {
        countdownMode = mode;

        if (countdownMode) {
            textBuilder.dayBase = countdownOffset;
        }

        refreshText();
    }

    public void setDeparture(boolean isDeparture) {
        departure = isDeparture;
        refreshText();
    }

    public void setStop(Stop stop, boolean isDeparture) {
        realtimeFormatter = new StopTextFormatter(getContext(), stop, textBuilder);
        departure = isDeparture;
        refreshText();
    }

    public void setStop(Stop stop) {
        realtimeFormatter = new StopTextFormatter(getContext(), stop, textBuilder);
        refreshText();
    }

    /**
     * The given formatter is used as is. If it has no DelayFormatter, this view's one is set on
     * it, which changes the passed object.
     */
    public void setStop(StopTextFormatter formatter, boolean is_departure) {
        realtimeFormatter = formatter;
        if (realtimeFormatter.formatter == null) {
            realtimeFormatter.formatter = textBuilder;
        }
        departure = is_departure;
        refreshText();
    }

    /**
     * A null update changes nothing. The fields are set directly so that refreshText runs only
     * once.
     */
    public void setUpdate(StopTimeUpdate stopTimeUpdate) {
        if (stopTimeUpdate != null) {
            realtimeFormatter = new StopTextFormatter(getContext(), stopTimeUpdate.stop, this.textBuilder);
            departure = stopTimeUpdate.departure;
            countdownMode = stopTimeUpdate.countdown;

            textBuilder.dayBase = stopTimeUpdate.countdownTime;
            textBuilder.keyPrefix = stopTimeUpdate.label;
            refreshText();
        }
    }

    public void setWrapContentWidth(WrapContentWidth wrapContentWidth) {
        this.wrapContentWidth = wrapContentWidth;

        refreshText();
    }

    /**
     * Each value equals the integer of the wrapContentWidth XML attribute.
     */
    public enum WrapContentWidth {
        NORMAL(0),
        MAX_REAL_TIME(1),
        MAX_APPROX_REAL_TIME(2);
        public final int value;

        WrapContentWidth(int value) {
            this.value = value;
        }

    }

    /**
     * Holds together all the inputs that setUpdate applies in one call.
     */
    public static class StopTimeUpdate {
        public final Stop stop;
        public final boolean departure;
        public final boolean countdown;
        public final int countdownTime;
        public final String label;

        public StopTimeUpdate(Stop stop, boolean departure, boolean countdown, int time, String label) {
            this.stop = stop;
            this.departure = departure;
            this.countdown = countdown;
            this.countdownTime = time;
            this.label = label;
        }
    }
}
