/*
 * Connects a result LiveData to a ConnectionsViewModel by registering a ConnectionStateObserver
 * with observeForever when run. observeForever must be called on the main thread, so this has to
 * run there.
 */
package app.connections.overview;

import androidx.lifecycle.LiveData;

import app.data.push.ConnectionList;
import app.data.push.Resource;

public final class ObserveLiveDataRunnable implements Runnable
{

	private final ConnectionsViewModel viewModel;
	private final LiveData<Resource<ConnectionList>> source;

	public ObserveLiveDataRunnable(
			ConnectionsViewModel viewModel, LiveData<Resource<ConnectionList>> source)
	{
		this.viewModel = viewModel;
		this.source = source;
	}

	final public void run()
	{
		source.observeForever(new ConnectionStateObserver(viewModel));
	}

}
