/*
 * Builds the styled time texts for one stop of a connection row. formatScheduledTime returns the
 * planned arrival or departure time and applies the cancel styling when needed.
 * formatTimeWithRealtime returns either a cancelled label or the delay text that DelayFormatter
 * derives from the planned time, the realtime, the approximation flag and the icon value.
 * ConnectionsAdapter creates one per bound row and calls both methods for departure and for
 * arrival.
 */
package app.connections.overview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;

import app.data.push.Stop;
import app.display.DelayFormatter;
import app.display.TravelTextFormatter;
import app.format.Formatter;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.common.R;

public class ConnectionTextFormatter implements Formatter
{

	/**
	 * A single DelayFormatter is created from the same context at construction and reused for
	 * every realtime text.
	 */
	private DelayFormatter formatter;
	public Context context;

	public ConnectionTextFormatter(Context context)
	{
		this.context = context;
		formatter = new DelayFormatter(context);
	}

	public Spannable formatTimeWithRealtime(@NonNull Stop stop, boolean isDeparture, boolean isCanceled, boolean isVertical)
	{
		final SpannableStringBuilder result = new SpannableStringBuilder();

		// A cancelled stop gets the cancel label in the cancel color in place of any time, so none
		// of its time values are read.
		if (isCanceled) {
			result.append(CoroutineUtils.withColor(
					new SpannableString(context.getString(R.string.haf_kids_connection_cancelled)), context,
					de.talnolor.android.R.color.haf_connection_cancel
			));
		}
		else {
			final int schedule;
			final int realtime;
			final boolean delay;
			final int delayMinutes;
			// isDeparture picks either the departure or the arrival group of four values. The
			// other group is never read.
			if (isDeparture) {
				schedule = stop.getDepartureTime();
				realtime = stop.getDepartureRealTime();
				delay = stop.isDepartureApprox();
				delayMinutes = stop.getDepartureIcon();
			} else {
				schedule = stop.getArrivalTime();
				realtime = stop.getArrivalRealTime();
				delay = stop.isArrivalApprox();
				delayMinutes = stop.getArrivalIcon();
			}
			result.append(formatter.getDelaySpannable(schedule, realtime, delay, isVertical, delayMinutes));
		}

		return result;
	}

	@NonNull
	public Spannable formatScheduledTime(@NonNull Stop stop, boolean isDeparture, boolean isCancelled)
	{
		// The planned time alone is used here. Realtime and delay values are left to
		// formatTimeWithRealtime.
		int time;
		if (isDeparture) {
			time = stop.getDepartureTime();
		}
		else {
			time = stop.getArrivalTime();
		}
		SpannableString timeText = new SpannableString(TravelTextFormatter.formatTimeOrPlaceholder(context, time, true));

		if (isCancelled) {
			CoroutineUtils.markCancelled(CoroutineUtils.withColor(
					timeText, context, de.talnolor.android.R.color.haf_connection_cancel
			));
		}

		return timeText;
	}

}
