package app.ticketing;

import android.content.Context;
import android.os.SystemClock;

import androidx.lifecycle.LiveData;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.ticketing.TicketEosConnector;

/**
 * Tells whether the user holds active tickets of the ticket shop (the bottom navigation's tickets
 * entry then reads "My tickets"). Once the shop reports no valid ticket any more, the flag is
 * reset only after the reset hysteresis (in seconds) has passed since tickets were last seen.
 */
public class TicketingController {

    public final LiveData<Boolean> activeTickets = new ActiveTickets();

    private final Context context;
    private final long resetHysteresisMillis;
    private long lastActiveAt = -1;

    public TicketingController(Context context, int resetHysteresis) {
        this.context = context.getApplicationContext();
        this.resetHysteresisMillis = resetHysteresis * 1000L;
    }

    private boolean hasActiveTickets() {
        TicketEosConnector connector = CoroutineUtils.getService(TicketEosConnector.class);
        long now = SystemClock.elapsedRealtime();
        if (connector != null && !connector.getValidTicketsList(context).isEmpty()) {
            lastActiveAt = now;
            return true;
        }
        return lastActiveAt >= 0 && now - lastActiveAt < resetHysteresisMillis;
    }

    /**
     * Checks the shop each time an observer becomes active.
     */
    private final class ActiveTickets extends LiveData<Boolean> {
        @Override
        protected void onActive() {
            setValue(hasActiveTickets());
        }
    }
}
