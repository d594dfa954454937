package app.coroutine.util;

/**
 * The app's own ticket service (feature 2 of CoroutineUtils.isServiceSupported): it buys tickets, opens
 * the ticket screens and follows the ticket shop's states. Implementations are found as plug-ins by
 * CoroutineUtils.getService; starting and the screens do nothing unless an implementation has them.
 */
public abstract class AppService {
    public final Object owner;

    public AppService(Object owner) {
        this.owner = owner;
    }

    public abstract void buyTicket(Object... args);

    public abstract int getType();

    public abstract boolean canHandle(String first, String second);

    public abstract void onStateChanged(int state);

    public abstract void onClose();

    public abstract void onReset(Object... args);

    public void start() {
    }

    public void showTicketsScreen(int tabIndex) {
    }

    public void openFallback() {
    }
}
