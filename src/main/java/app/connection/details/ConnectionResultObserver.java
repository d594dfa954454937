/*
 * Copies each search Resource into the view model's LiveData fields: the connection, the
 * refreshing flag, whether navigation may start, and a one-shot error event. Every update uses
 * postValue, so results may arrive on any thread.
 */
package app.connection.details;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.Connection;
import app.data.push.Resource;
import app.data.push.ResultState;
import app.binding.SingleEvent;

import de.talnolor.data.TalnolorDataTypes.ProblemState;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Observes changes to connection search results and propagates mirrorring updates to the ui
 * within its linked {@link ConnectionViewModel}.
 */
public final class ConnectionResultObserver implements Observer {

    public final ConnectionViewModel viewModel;

    public ConnectionResultObserver(ConnectionViewModel viewModel) {

        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object result) {
        Resource resource = (Resource) result;
        if (resource != null) {
            Object data = resource.data;
            if (data != null) {
                // A resource without data leaves the previously posted connection in place.
                viewModel.connection.postValue((Connection) data);
            }
            // True only while the status is LOADING; any other status stops the spinner.
            viewModel.refreshing.postValue(resource.status == ResultState.LOADING);
            MutableLiveData<Boolean> fabEnabled = viewModel.fabEnabled;
            Object currentData = resource.data;
            // Enabled only when data is present and its problem state is not CANCEL.
            fabEnabled.postValue(currentData != null && ((Connection) currentData).getProblemState() != TalnolorDataTypes.ProblemState.CANCEL);
            // Every change posts a new event; its message is null unless the status is ERROR.
            viewModel.errorMessage.postValue(new SingleEvent<>(resource.status == ResultState.ERROR ? resource.message : null));
        }
    }
}
