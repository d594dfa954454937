package app.ui.list;

import android.content.Context;

import app.config.messages.MessageContainer;
import app.config.messages.MessageTag;
import app.data.push.JourneyInfo;
import app.data.push.Message;

import java.util.Iterator;
import java.util.List;

/**
 * Base class for a messages view.
 *
 * @param <T> type of the journey info the messages are built from
 */
public abstract class ViewProviderBase<T extends JourneyInfo> {

    public final Context context;
    public final List<Message> items;

    public ViewProviderBase(Context context, MessageContainer template, T connection) {
        this.context = context;
        // Items are built once here, so later changes to the connection are not reflected.
        this.items = new FilteredItemSource(template).buildItems(connection);
    }

    /**
     * Item source that drops every message whose matching tag has a type other than 1.
     */
    public static class FilteredItemSource extends ItemListProvider {

        public FilteredItemSource(MessageContainer template) {
            super(template);
        }

        @Override
        public synchronized List<Message> buildItems(JourneyInfo connection) {
            List<Message> finalItems = super.buildItems(connection);

            // Without an order source or a connection, the list from super is returned unfiltered.
            if (orderSource == null || connection == null) {
                return finalItems;
            }

            // Removal goes through the iterator to avoid a ConcurrentModificationException. The
            // list from super must allow removal.
            Iterator<Message> itemIterator = finalItems.iterator();
            while (itemIterator.hasNext()) {
                Message next = itemIterator.next();

                MessageTag tag = orderSource.findMatchingTag(next);

                // Messages with no matching tag are kept. Only a tag whose type is not 1 removes
                // its message.
                if (tag != null && tag.type != 1) {
                    itemIterator.remove();
                }
            }

            return finalItems;
        }
    }

}
