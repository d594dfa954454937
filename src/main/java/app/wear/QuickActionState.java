package app.wear;

/**
 * State class, that holds information, necessary to render the quick actions
 */
public class QuickActionState {

    /**
     * The holder of a connection details screen whose quick actions are refreshed
     */
    public interface ScreenHolder {

    }

    /**
     * Starts false and is overwritten by QuickActionCallback on each result or error.
     */
    public static boolean hasConnections = false;

}
