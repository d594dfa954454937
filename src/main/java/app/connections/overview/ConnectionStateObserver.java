/*
 * Splits each Resource<ConnectionList> update into the separate LiveData fields of
 * ConnectionsViewModel that the overview screen binds to. ObserveLiveDataRunnable registers it
 * forever on a result source, and every non-null update posts all the fields together.
 */
package app.connections.overview;

import androidx.annotation.NonNull;

import app.data.push.ConnectionList;
import app.data.push.Resource;
import app.data.push.ResultState;
import app.binding.SingleEvent;

import androidx.lifecycle.Observer;

final class ConnectionStateObserver implements Observer<Resource<ConnectionList>>
{
	@NonNull private final ConnectionsViewModel viewModel;

	public ConnectionStateObserver(@NonNull ConnectionsViewModel viewModel)
	{
		this.viewModel = viewModel;
	}

	@Override
	public final void onChanged(
			Resource<ConnectionList> o)
	{
		if (o != null) {
			viewModel.connectionsData.postValue(o.data);
			viewModel.isLoading.postValue(o.status == ResultState.LOADING);
			viewModel.headerText.postValue(o.message);
			// Example: an ERROR with message "x" and null data shows the error text. The same
			// error with data keeps the results visible and instead emits the one-shot message
			// below.
			viewModel.showError.postValue(o.message != null && o.data == null);
			viewModel.showResults.postValue(o.status != ResultState.LOADING && o.data != null);
			viewModel.showEmpty.postValue(o.status != ResultState.ERROR && o.data != null);
			viewModel.showProgress.postValue(o.status != ResultState.LOADING);
			if (o.status == ResultState.ERROR && o.data != null) {
				// setValue delivers the event synchronously, so this observer must be called on
				// the main thread.
				viewModel.errorMessages.setValue(new SingleEvent<>(o.message));
			}
		}
	}
}
