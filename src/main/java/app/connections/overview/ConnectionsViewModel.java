/*
 * Holds the UI state of the connection overview as LiveData. ConnectionStateObserver writes it
 * from search results. The fragment and its observers read it for the list content, the loading
 * indicator, the error text and the button states.
 */
package app.connections.overview;

import app.data.push.ConnectionList;
import app.binding.SingleEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ConnectionsViewModel extends ViewModel
{

	/**
	 * Set only for error results that still carry data.
	 */
	public final MutableLiveData<SingleEvent<CharSequence>> errorMessages = new MutableLiveData<>();

	public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

	public final MutableLiveData<CharSequence> headerText = new MutableLiveData<>();

	public final MutableLiveData<Boolean> showError = new MutableLiveData<>();

	public final MutableLiveData<ConnectionList> connectionsData = new MutableLiveData<>();

	public final MutableLiveData<Boolean> showResults = new MutableLiveData<>();

	public final MutableLiveData<Boolean> showEmpty = new MutableLiveData<>();

	public final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();

	/**
	 * Starts as true, so the date-time button is visible before any result arrives. Nothing in
	 * this package changes it.
	 */
	public final MutableLiveData<Boolean> isEarlierEnabled = new MutableLiveData<>(true);

}
