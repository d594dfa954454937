package app.rss.state;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts a server info request asks for; the sender sets the flags of the parts it needs.
 */
public class RssSyncState {
    /** The connection group configurations. */
    public boolean hasError;
    /** The push regions. */
    public boolean isLoading;
    /** The RSS channel list, fetched even when the stored one is recent. */
    public boolean forceUpdate;
    /** The event groups. */
    public boolean isDirty;
    /** The map layers the server offers. */
    public boolean isComplete;
    /** The server info keys whose values are asked for. */
    public final List<String> entries = new ArrayList<>();
}
