/*
 * Binds the connection list of the overview screen to rows of a single layout. ConnectionsObserver
 * replaces the connections list wholesale. bindView wraps each entry in a ConnectionItem with a
 * fresh ConnectionTextFormatter, fills the departure and arrival times, the realtime lines, the
 * origin text and the product icons, and attaches a ConnectionClickListener.
 * ConnectionDiffCallback compares the old and new lists so that the observer can dispatch only the
 * rows that changed.
 */
package app.connections.overview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.common.model.ConnectionItem;
import app.view.adapter.SingleLayoutAdapter;
import app.data.push.Connection;
import app.data.push.Stop;
import app.display.ViewUtils;
import app.connection.search.AppContext;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.SimpleProductsView;

import java.util.List;

import androidx.recyclerview.widget.DiffUtil;

public class ConnectionsAdapter extends SingleLayoutAdapter
{

	/**
	 * Supplies the Context used for formatters and string resources on every bind.
	 */
	private AppContext connectionContext;
	/**
	 * Null until the first ConnectionList arrives. getItemCount reports 0 until then.
	 */
	public List<Connection> connections;
	/**
	 * Holds the search presenter that row clicks need. While it is null, taps on rows do nothing.
	 */
	@Nullable public SearchHolder listener;

	public ConnectionsAdapter(AppContext connectionContext)
	{
		super(R.layout.haf_view_connection_simple);
		this.connectionContext = connectionContext;
	}

	@Override
	public int getItemCount()
	{
		return connections != null ? connections.size() : 0;
	}

	@Override
	public void bindView(@NonNull final View v, int position)
	{
		// A new formatter is built for each bind. It keeps no state between rows apart from the
		// context.
		Context context = connectionContext.context;
		ConnectionTextFormatter formatter = new ConnectionTextFormatter(context);

		final Connection data = connections.get(position);
		final ConnectionItem itemModel = new ConnectionItem(
				formatter, data
		);

		// The listener is replaced on every bind, so a recycled row view always opens the
		// connection currently bound to it.
		v.setOnClickListener(new ConnectionClickListener(this, itemModel));

		// Each view lookup is null-checked because the layout may not contain that id. The text is
		// computed either way.
		final TextView departure = v.findViewById(de.talnolor.common.R.id.stoptime_departure);
		final Spannable departureText = formatter.formatScheduledTime(
				itemModel.departure, true, itemModel.isCancelled()
		);
		if (departure != null) {
			departure.setText(departureText);
		}

		final TextView departureRt = v.findViewById(de.talnolor.common.R.id.text_departure_rt);
		final Spannable departureRtText = formatter.formatTimeWithRealtime(
				itemModel.departure, true, itemModel.isCancelled(), true
		);
		if (departureRt != null) {
			departureRt.setText(departureRtText);
		}
		// The departure realtime line is shown for a cancelled connection, which shows the cancel
		// label, or for a delayed departure. Otherwise it is gone.
		boolean showDeparture = itemModel.isCancelled() || itemModel.isDelayed(itemModel.departure, true);
		ViewUtils.setVisibleOrGoneSimple(departureRt, showDeparture);

		final TextView departureText2 = v.findViewById(de.talnolor.common.R.id.text_departure);
		Stop stop = itemModel.departure;
		boolean isCancelled = itemModel.isCancelled();
		// The origin name is inserted into the resource string. For a cancelled connection it is
		// colored with the cancel color and struck through.
		String fromText = context.getString(de.talnolor.common.R.string.haf_kids_departure_from, stop.getLocation().getName());
		SpannableString from = new SpannableString(fromText);
		if (isCancelled) {
			CoroutineUtils.strikeThrough(CoroutineUtils.withColor(
					from, context, R.color.haf_connection_cancel
			));
		}
		if (departureText2 != null) {
			departureText2.setText(from);
		}

		final SimpleProductsView products = v.findViewById(de.talnolor.common.R.id.products);
		if (products != null) {
			products.setConnection(data);
		}

		final TextView arrival = v.findViewById(de.talnolor.common.R.id.stoptime_arrival);
		final Spannable arrivalText = formatter.formatScheduledTime(
				itemModel.arrival, false, itemModel.isCancelled()
		);
		if (arrival != null) {
			arrival.setText(arrivalText);
		}

		final TextView arrivalRt = v.findViewById(de.talnolor.common.R.id.text_arrival_rt);
		// Arrival realtime is formatted with cancel set to false, so it always shows delay text
		// and never the cancel label. It is also non-vertical, unlike the departure line.
		final Spannable arrivalRtText = formatter.formatTimeWithRealtime(
				itemModel.arrival, false, false, false
		);
		if (arrivalRt != null) {
			arrivalRt.setText(arrivalRtText);
		}
		// Visibility of the arrival realtime line depends only on isDelayed for the arrival, not
		// on cancellation.
		boolean showArrival = itemModel.isDelayed(itemModel.arrival, false);
		ViewUtils.setVisibleOrGoneSimple(arrivalRt, showArrival);
	}

	/**
	 * A DiffUtil callback over two snapshots of the connection list.
	 */
	public static class ConnectionDiffCallback extends DiffUtil.Callback
	{
		@NonNull private final List<Connection> oldList;
		@NonNull private final List<Connection> newList;

		public ConnectionDiffCallback(@NonNull List<Connection> oldList, @NonNull List<Connection> newList)
		{
			this.oldList = oldList;
			this.newList = newList;
		}


		// old list size
		@Override
		public final int getOldListSize()
		{
			return oldList.size();
		}

		// new list size
		@Override
		public final int getNewListSize()
		{
			return newList.size();
		}

		// same item
		@Override
		public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
		{
			// Uses an identity comparison, so a row counts as the same only when both lists hold
			// the very same Connection object. Equal but newly loaded objects are treated by
			// DiffUtil as a removal plus an insert.
			return oldList.get(oldItemPosition) == newList.get(newItemPosition);
		}

		// same contents
		@Override
		public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
		{
			// Reached only for pairs that areItemsTheSame accepted. Connection.equals decides
			// whether the row is rebound.
			return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
		}
	}
}
