/*
 * Prepares the journey summary for the view model's current filtered request. It publishes the
 * request's journey and builds one line of arrival and departure times for the request's reference
 * stop. Both values are posted from the constructor, so observers receive them later, on the main
 * thread.
 */
package app.location.ui.menu;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import app.data.push.Journey;
import app.stationtable.request.WellaLinConfig;
import app.display.TravelTextFormatter;
import app.location.ui.StationTableSources;

import de.talnolor.android.stationtable.R;

public class JourneyTimesHolder {
    public Context context;
    public androidx.lifecycle.MutableLiveData<Journey> departureInfo;
    public LiveData<Boolean> hasDepartureInfo;
    public androidx.lifecycle.MutableLiveData<String> journeyTimesText;

    public JourneyTimesHolder(Context context1, StationTableSources viewModel) {
        // departureInfo is created inside the map call, so hasDepartureInfo is derived from that
        // same instance, with NonNullChecker.instance as the mapping.
        hasDepartureInfo = app.coroutine.util.CoroutineUtils.map((departureInfo = new androidx.lifecycle.MutableLiveData<>()), NonNullChecker.instance);
        journeyTimesText = new androidx.lifecycle.MutableLiveData<>();

        this.context = context1;
        WellaLinConfig options = viewModel.filteredOptions.getValue();
        departureInfo.postValue(options != null ? options.journey : null);

        final String departTime, arriveTime;
        StringBuilder journeyTimes = new StringBuilder();
        androidx.lifecycle.MutableLiveData<String> times = journeyTimesText;
        // Without options or without a reference stop the builder stays empty, and null is posted.
        if (options != null && options.referenceStop != null) {
            arriveTime = TravelTextFormatter.formatTimeOrPlaceholder(context, options.referenceStop.getArrivalTime(), false);
            departTime = TravelTextFormatter.formatTimeOrPlaceholder(context, options.referenceStop.getDepartureTime(), false);
            if (!TextUtils.isEmpty(arriveTime)) {
                journeyTimes.append(context.getString(R.string.haf_stationtable_journey_arr_time, arriveTime));
            }

            // Example: arrival 10:05 and departure 10:07 give the arrival text, then ", ", then
            // the departure text. A departure on its own gets no leading comma.
            if (!TextUtils.isEmpty(departTime)) {
                if (journeyTimes.length() > 0) {
                    journeyTimes.append(", ");
                }
                journeyTimes.append(context.getString(R.string.haf_stationtable_journey_dep_time, departTime));
            }

            // If both times format to empty strings, the stop is described as a pass-through
            // instead.
            if (journeyTimes.length() == 0) {
                journeyTimes.append(context.getString(R.string.haf_stationtable_journey_pass_through));
            }
        }
        times.postValue(journeyTimes.length() == 0 ? null : journeyTimes.toString());
    }
}
