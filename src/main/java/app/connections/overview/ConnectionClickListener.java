/*
 * Opens the details screen for a tapped connection row. On click it posts the row's connection as
 * a successful result on the presenter's messageResults and schedules an ObserveRunnable on the UI
 * thread so that the details view model observes that LiveData. It then builds a
 * ConnectionDetailsFragment and shows it through the presenter's viewNavigation. While the adapter
 * has no listener set, a tap does nothing.
 */
package app.connections.overview;

import android.view.View;

import app.core.common.model.ConnectionItem;
import app.data.push.Connection;
import app.data.push.Resource;
import app.connection.search.SearchPresenter;
import app.connection.details.ConnectionDetailsFragment;
import app.connection.details.ConnectionViewModel;
import app.connection.details.ObserveRunnable;

import de.talnolor.utils.AppUtils;

final class ConnectionClickListener implements View.OnClickListener
{

	final private ConnectionsAdapter adapter;
	final private ConnectionItem itemModel;

	public ConnectionClickListener(ConnectionsAdapter adapter, ConnectionItem itemModel)
	{
		this.adapter = adapter;
		this.itemModel = itemModel;
	}

	@Override
	public final void onClick(View v)
	{
		// adapter.listener is set only by ConnectionsObserver when it creates the adapter, so a
		// missing listener means the tap is ignored.
		if (adapter.listener != null) {
			SearchPresenter searchModel = adapter.listener.searchModel;
			Connection data = itemModel.connection;

			// LiveData hands its latest value to an observer once that observer is active, so the
			// details view model observing below can still receive this result.
			searchModel.messageResults.postValue(Resource.success(data));
			ConnectionViewModel connectionViewModel = searchModel.navigationHub.getListHelper();
			AppUtils.runOnUiThread(
					new ObserveRunnable(
							connectionViewModel,
							searchModel.messageResults
					)
			);
			ConnectionDetailsFragment fragment = new ConnectionDetailsFragment(
					searchModel.navigationHub, searchModel
			);
			searchModel.viewNavigation.showView(fragment, 7);
		}
	}
}
