/*
 * Binds one stop's data to child views found by id once inflation finishes. Both argument-list
 * setStop overloads wrap their arguments in a StopTextFormatter and end in
 * setStop(StopTextFormatter). That method stores the formatter and drives every child view from
 * it. Its showDetails and showDate flags each gate one half of the perl line and the matching time
 * view, so line and times always agree. Every child is null-checked before use, so a layout that
 * lacks some of these ids still binds. setShowBottomDivider does not depend on setStop and works
 * in any order.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.push.Stop;
import app.display.DelayFormatter;
import app.display.ProductLine;
import app.display.TravelTextFormatter;
import app.ui.list.ContextualPresenter;
import app.ui.list.ItemSummaryBuilder;
import app.ui.list.StopTextFormatter;
import app.ui.list.ViewProviderBase;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;

/**
 * One stop of a journey or a connection section: the line beside it (upper line from the stop
 * before, lower line to the next), its name, arrival and departure times, platform, messages and
 * the icons of its infos. The layouts haf_view_details_stop(over) and haf_view_journey_stop(over)
 * hold its views.
 */
public class StopLineView extends LinearLayout {

    /**
     * These fields are null until onFinishInflate, and any of them stays null when the inflated
     * layout has no view with that id.
     */
    public PerlView perlView;
    public TextView nameText;
    public StopTimeView arrivalTime;
    public StopTimeView departureTime;
    public TextView platformText;
    public TextView infoText;
    public CustomListView messageList;
    public View bottomDivider;
    public View stopoverButton;
    /** Stops of one place are shown as a group (set by the journey's list). */
    public boolean groupingEnabled;
    /**
     * Holds the formatter last passed to setStop; it is null before the first call.
     */
    public StopTextFormatter stop;

    public StopLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation has finished, which is why the lookups happen here
        // rather than in the constructor.
        perlView = findViewById(R.id.perl);
        nameText = findViewById(R.id.text_stop_name);
        arrivalTime = findViewById(R.id.stoptime_arrival);
        departureTime = findViewById(R.id.stoptime_departure);
        platformText = findViewById(R.id.text_stop_platform);
        infoText = findViewById(R.id.text_stop_infos);
        messageList = findViewById(R.id.list_stop_messages);
        bottomDivider = findViewById(R.id.divider_bottom);
        stopoverButton = findViewById(R.id.button_stopover);
    }

    public void setShowBottomDivider(boolean show) {
        if (bottomDivider != null) {
            bottomDivider.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setStop(Stop stop, ProductLine line, boolean upperLine, boolean lowerLine, boolean stopover,
                        DelayFormatter formatter, boolean cancelled, ContextualPresenter<?> messages,
                        CustomListView.OnItemClickListener messageClickListener, ViewProviderBase<?> infos) {
        // Delegates with individual set to false; every other argument passes through unchanged.
        setStop(stop, line, upperLine, lowerLine, stopover, formatter, cancelled, false, messages, messageClickListener, infos);
    }

    /**
     * @param individual the stop ends or starts an individual section (walk, bike, car), which has
     *                   no platform
     */
    public void setStop(Stop stop, ProductLine line, boolean upperLine, boolean lowerLine, boolean stopover,
                        DelayFormatter formatter, boolean cancelled, boolean individual, ContextualPresenter<?> messages,
                        CustomListView.OnItemClickListener messageClickListener, ViewProviderBase<?> infos) {
        // The formatter's constructor takes the arguments in a different order: cancelled and
        // individual come before messages, and the delay formatter comes last.
        setStop(new StopTextFormatter(getContext(), stop, line, upperLine, lowerLine, stopover, cancelled, individual,
                messages, messageClickListener, infos, formatter));
    }

    /**
     * Shows the stop the formatter holds: showDetails and showDate say whether the upper and the
     * lower line are drawn (and so whether the arrival and the departure count), showPrice that the
     * stop has no platform.
     */
    public void setStop(StopTextFormatter formatter) {
        this.stop = formatter;
        // options holds the Stop itself. Its location may be null, in which case the name text is
        // cleared.
        Stop s = formatter.options;
        Context context = getContext();

        if (nameText != null) {
            nameText.setText(s.getLocation() != null ? s.getLocation().getName() : null);
        }

        if (perlView != null) {
            ProductLine line = formatter.detailOptions;
            // Without a ProductLine, the perl keeps the colours and styles it had from any earlier
            // call.
            if (line != null) {
                perlView.setUpperLineColor(line.getLineColor());
                perlView.setLowerLineColor(line.getLineColor());
                perlView.setMarkerColor(line.getLineColor());
                perlView.setUpperLineStyle(line.getLineStyle());
                perlView.setLowerLineStyle(line.getLineStyle());
            }
            // These overrides come after the line's styles so they take precedence: a hidden half
            // stays hidden whatever the ProductLine says.
            if (!formatter.showDetails) {
                perlView.setUpperLineStyle(TalnolorDataTypes.LineStyle.NONE);
            }
            if (!formatter.showDate) {
                perlView.setLowerLineStyle(TalnolorDataTypes.LineStyle.NONE);
            }
            // The marker is a big circle in every case, whatever the flags.
            perlView.setMarkerStyle(PerlView.MarkerStyle.BIG);
        }

        // A negative time also hides the view. For example, a departure time of -1 hides the
        // departure even while showDate is true.
        boolean showArrival = formatter.showDetails && s.getArrivalTime() >= 0;
        boolean showDeparture = formatter.showDate && s.getDepartureTime() >= 0;
        if (arrivalTime != null) {
            arrivalTime.setVisibility(showArrival ? VISIBLE : GONE);
            if (showArrival) {
                // The same formatter feeds both time views; the second argument is false for the
                // arrival and true for the departure.
                arrivalTime.setStop(formatter, false);
            }
        }
        if (departureTime != null) {
            departureTime.setVisibility(showDeparture ? VISIBLE : GONE);
            if (showDeparture) {
                departureTime.setStop(formatter, true);
            }
        }

        if (platformText != null) {
            // When showPrice is set, no platform is formatted at all. Otherwise showDate is passed
            // on, and a null or empty result hides the platform view.
            String platform = formatter.showPrice ? null : TravelTextFormatter.formatPlatformBlock(context, s, formatter.showDate);
            platformText.setText(platform);
            platformText.setVisibility(TextUtils.isEmpty(platform) ? GONE : VISIBLE);
        }

        if (messageList != null) {
            // optionsProvider and clickListener go to the list unchanged, null included.
            messageList.setAdapter(formatter.optionsProvider);
            messageList.setOnItemClickListener(formatter.clickListener);
        }

        if (infoText != null) {
            // Only an ItemSummaryBuilder supplies text; any other provider, or null, clears and
            // hides the info line.
            CharSequence infos = formatter.stateProvider instanceof ItemSummaryBuilder
                    ? ((ItemSummaryBuilder<?>) formatter.stateProvider).coloredText : null;
            infoText.setText(infos);
            infoText.setVisibility(TextUtils.isEmpty(infos) ? GONE : VISIBLE);
        }

        if (stopoverButton != null) {
            // showTime alone decides whether the stopover button is shown.
            stopoverButton.setVisibility(formatter.showTime ? VISIBLE : GONE);
        }
    }
}
