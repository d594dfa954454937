/*
 * Turns a connection request into display strings held in LiveData for the dial screen: origin
 * name, destination name and a combined departure or arrival date-time line. The presenter calls
 * updateLabels after each search is set up, and observers pick up the new values. The departure
 * flag is not written here; it starts true and is observed elsewhere to show or hide the loading
 * overlay.
 */
package app.dial.request;

import android.content.Context;
import android.text.Html;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.core.context.ContextSource;
import app.data.push.CalendarDate;
import app.conn.search.ConnectionRequestParams;
import app.display.TravelTextFormatter;

import de.talnolor.common.R;

public class DialRequestViewModel extends ViewModel {
    public final ContextSource contextProvider;
    public final MutableLiveData<String> originName = new MutableLiveData<>();
    public final MutableLiveData<String> destinationName = new MutableLiveData<>();
    public final MutableLiveData<Boolean> departure;
    public final MutableLiveData<String> dateTimeText = new MutableLiveData<>();

    public DialRequestViewModel(ContextSource contextProvider) {
        this.contextProvider = contextProvider;
        // Starts as true so observers of this flag get a defined value before any request exists.
        this.departure = new MutableLiveData<>(true);
    }

    public void updateLabels(ConnectionRequestParams params) {
        // Missing locations become empty strings, so the name labels never receive null.
        this.originName.setValue(params.startLocation != null ? params.startLocation.getName() : "");
        this.destinationName.setValue(params.targetLocation != null ? params.targetLocation.getName() : "");

        // The constructor accepts any ContextSource, but this method needs a ContextProvider; any
        // other implementation fails here with a ClassCastException.
        ContextProvider provider = (ContextProvider) this.contextProvider;
        String direction;
        if (params.departFlag) {
            direction = provider.context.getString(R.string.haf_departure_short);
        } else {
            direction = provider.context.getString(R.string.haf_arrival_short);
        }
        String text;
        CalendarDate time = params.requestTime;
        if (time != null) {
            // The date and clock parts are formatted separately and then inserted with the
            // direction word into one format string.
            String date = TravelTextFormatter.formatDate(provider.context, time, false, 1);
            String clock = TravelTextFormatter.formatTime(provider.context, time);
            text = provider.context.getString(R.string.haf_datetime_arrdep_format, direction, date, clock);
        } else {
            // no time set: show the request as "now"
            Context context = provider.context;
            text = context.getString(R.string.haf_now_arrdep_format, direction, context.getString(R.string.haf_date_now));
        }

        // The resource strings may contain HTML markup, so they are parsed and flattened to plain
        // text before being published.
        this.dateTimeText.setValue(Html.fromHtml(text).toString());
    }
}
