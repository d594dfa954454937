package app.connection.details;

import app.data.push.Connection;
import app.binding.SingleEvent;

import androidx.lifecycle.MutableLiveData;

/**
 * View model managing the ui state of connection details screen.
 */
public class ConnectionViewModel {

    public final MutableLiveData<Boolean> refreshing;
    public final MutableLiveData<Boolean> fabEnabled;

    public final MutableLiveData<SingleEvent<CharSequence>> errorMessage = new MutableLiveData<>();

    /**
     * The loaded connection to render
     */
    public final MutableLiveData<Connection> connection = new MutableLiveData<>();

    /**
     * refreshing and fabEnabled start as false, while connection and errorMessage start without a
     * value.
     */
    public ConnectionViewModel() {
        refreshing = new MutableLiveData<>(false);
        fabEnabled = new MutableLiveData<>(false);
    }
}
