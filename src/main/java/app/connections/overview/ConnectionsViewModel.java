package app.connections.overview;

import app.data.push.ConnectionList;
import app.binding.SingleEvent;

import r.p.f0;
import r.p.m0;

/**
 * Only isEarlierEnabled gets an initial value (true); the other fields are created without one.
 */
public class ConnectionsViewModel extends m0
{

	public final f0<SingleEvent<CharSequence>> errorMessages = new f0<>();

	public final f0<Boolean> isLoading = new f0<>();

	public final f0<CharSequence> headerText = new f0<>();

	public final f0<Boolean> showError = new f0<>();

	public final f0<ConnectionList> connectionsData = new f0<>();

	public final f0<Boolean> showResults = new f0<>();

	public final f0<Boolean> showEmpty = new f0<>();

	public final f0<Boolean> showProgress = new f0<>();

	public final f0<Boolean> isEarlierEnabled = new f0<>(true);

}
