package app.connection.details;

import app.data.push.Connection;
import app.binding.SingleEvent;

import r.p.f0;

/**
 * View model managing the ui state of connection details screen.
 */
public class ConnectionViewModel {

    public final f0<Boolean> refreshing;
    public final f0<Boolean> fabEnabled;

    public final f0<SingleEvent<CharSequence>> errorMessage = new f0<>();

    /**
     * The loaded connection to render
     */
    public final f0<Connection> connection = new f0<>();

    /**
     * refreshing and fabEnabled start as false, while connection and errorMessage start without a
     * value.
     */
    public ConnectionViewModel() {
        refreshing = new f0<>(false);
        fabEnabled = new f0<>(false);
    }
}
