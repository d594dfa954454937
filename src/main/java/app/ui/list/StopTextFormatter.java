/*
 * Formats and caches display texts for one stop. cachedText stores each computed text in a
 * SparseArray under an integer key. formatRealtime uses it to build arrival or departure time
 * texts through the DelayFormatter, so each text is built once per instance. The longer
 * constructor only adds display flags and providers on top of the three-argument one.
 */
package app.ui.list;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.SparseArray;

import app.data.push.JourneyInfo;
import app.data.push.Stop;
import app.display.DelayFormatter;
import app.display.ProductLine;

import de.talnolor.ui.view.CustomListView;

import java.util.concurrent.Callable;

public class StopTextFormatter {

    public final SparseArray<CharSequence> textCache = new SparseArray<>();
    public Context context;
    public final Stop options;
    public DelayFormatter formatter;
    public ProductLine detailOptions;
    public boolean showDetails;
    public boolean showDate;
    public boolean showTime;
    public boolean showDuration;
    public boolean showPrice;
    public ContextualPresenter<? extends JourneyInfo> optionsProvider;
    public CustomListView.OnItemClickListener clickListener;
    public ViewProviderBase<? extends JourneyInfo> stateProvider;
    public String description;
    public String label;
    public SpannableStringBuilder spannedText;

    public StopTextFormatter(Context context, Stop o, ProductLine detailOptions, boolean showDetails, boolean showDate, boolean showTime,
                             boolean showDuration, boolean showPrice, ContextualPresenter<? extends JourneyInfo> optionsProvider,
                             CustomListView.OnItemClickListener clickListener, ViewProviderBase<? extends JourneyInfo> stateProvider, DelayFormatter formatter) {

        this(context, o, formatter);
        this.detailOptions = detailOptions;
        this.showDetails = showDetails;
        this.showDate = showDate;
        this.showTime = showTime;
        this.showDuration = showDuration;
        this.showPrice = showPrice;
        this. optionsProvider = optionsProvider;
        this.clickListener = clickListener;
        this.stateProvider = stateProvider;
    }

    public StopTextFormatter(Context context, Stop o, DelayFormatter formatter) {
        this.context = context;
        this.options = o;
        this.formatter = formatter;
    }

    /**
     * Computes the text only when the key has no entry. A failing action is logged and cached as
     * an empty text, so it is not retried. A null result from the action is stored but reads as
     * absent, so it is computed again on the next call. Nothing in this class clears the cache, so
     * later changes to the stop do not show for keys already filled.
     */
    public CharSequence cachedText(int key, Callable<CharSequence> action) {
        CharSequence result = textCache.get(key);
        if (result == null) {
            try {
                result = action.call();
            } catch (Exception e) {
                result = "";
                Log.e("StopWrapper", "computeIfAbsent: ", e);
            }
            textCache.put(key, result);
        }
        return result;
    }

    /**
     * Throws when no formatter is set. Cache keys are: departure spannable 2, departure plain 3,
     * arrival spannable 1, arrival plain 4.
     */
    public CharSequence formatRealtime(boolean useDeparture, boolean spannable) {
        if (formatter == null) {
            throw new IllegalStateException("RealtimeFromatter is null");
        }
        // one cache slot per direction and output form
        return cachedText(useDeparture ? (spannable ? 2 : 3) : (spannable ? 1 : 4),
                () -> {
                    int realtimeTime = (useDeparture ? options.getDepartureTime() : options.getArrivalTime()),
                            scheduledTime = (useDeparture ? options.getDepartureRealTime() : options.getArrivalRealTime());
                    // A negative real time counts as not reachable.
                    boolean canceled = (useDeparture ? options.isDepartureCancelled() : options.isArrivalCancelled()),
                            reachable = (useDeparture ? options.getDepartureRealTime() >= 0 : options.getArrivalRealTime() >= 0);
                    int relatedLineLength = (useDeparture ? options.getDepartureIcon() : options.getArrivalIcon());
                    // spannable true uses getTimeSpannable, and false uses buildTimeSpannable.
                    return spannable ? formatter.getTimeSpannable(realtimeTime, scheduledTime, canceled, reachable, relatedLineLength) : formatter.buildTimeSpannable(realtimeTime, scheduledTime, canceled, reachable, relatedLineLength);
                });
    }

}
