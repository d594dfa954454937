package app.conn.search;

import app.kernel.PersistentRequestHolder;
import app.kernel.RequestParams;

/**
 * Holds the current connection request of the app: the request screen, the home modules, the
 * history and the menu read it and hand changed parameters back. Each new set is saved and is
 * restored when the app starts again.
 */
public final class RequestDispatcher extends PersistentRequestHolder<ConnectionRequestParams> {
    public static final RequestDispatcher INSTANCE = new RequestDispatcher();

    public RequestDispatcher() {
        super(new ConnectionRequestParams(null, null, null), ConnectionRequestParams::new, "ConnectionRequest");
    }

    static {
        // restore the persisted request parameters
        String stored = INSTANCE.storage.get(INSTANCE.requestKey);
        ConnectionRequestParams params = stored != null ? RequestParams.parseParams(ConnectionRequestParams.class, stored) : new ConnectionRequestParams(null, null, null);
        INSTANCE.applyStartSettings(params);
        INSTANCE.setParams(params);
    }

    @Override
    public void saveConfig(ConnectionRequestParams params) {
        this.storage.put(this.requestKey, params.toQueryString());
    }
}
