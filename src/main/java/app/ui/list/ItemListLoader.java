package app.ui.list;

import android.content.Context;

import app.data.push.JourneyInfo;
import app.data.push.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a connection and the list of messages that a {@link Provider} builds from it.
 * <p>
 * Subclasses update the UI in {@link #onItemsLoaded()}.
 */
public abstract class ItemListLoader<T extends JourneyInfo> extends ContextualPresenter<T> {
    /**
     * Starts empty, so getCount is 0 before the first load.
     */
    public List<Message> items = new ArrayList<>();
    public Provider provider;

    /**
     * Builds the message list for a connection.
     */
    public interface Provider {
        List<Message> buildItems(JourneyInfo connection);
    }

    public ItemListLoader(Context context, T connection, Provider provider) {
        super(context, connection);

        this.provider = provider;
    }

    @Override
    public synchronized int getCount() {
        return items.size();
    }

    /**
     * Replacing the connection rebuilds the items at once.
     */
    @Override
    public synchronized void setConnection(T connection) {
        this.connection = connection;

        loadItems();
    }

    /**
     * The list is replaced, not merged. onItemsLoaded runs on the calling thread while the lock is
     * held. provider must be set.
     */
    public synchronized void loadItems() {
        items = provider.buildItems(connection);
        onItemsLoaded();
    }

    public abstract void onItemsLoaded();
}
