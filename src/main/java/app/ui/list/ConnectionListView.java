/*
 * Turns a journey's messages into one view each and serves them by position, with no separate
 * empty view. onItemsLoaded builds the views with MessageViewFactory, using the tag that
 * viewSource matches to each message. getContentDescription joins the views' descriptions into one
 * text for the whole list.
 */
package app.ui.list;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import app.config.messages.MessageContainer;
import app.config.messages.MessageTag;
import app.data.push.JourneyInfo;
import app.data.push.Message;
import b.a.u.delegate.CombinedRtMessage;
import app.history.ui.MessageViewFactory;

import java.util.ArrayList;
import java.util.List;

public class ConnectionListView<T extends JourneyInfo> extends ItemListLoader<T>
{
    public List<View> views;
    public boolean clickable;
    public MessageContainer viewSource;

    public ConnectionListView(Context context, MessageContainer viewSource, T c) {
        super(context, c, new ItemListProvider(viewSource));
        this.viewSource = viewSource;
        // This constructor makes messages clickable by default; all constructors assign viewSource
        // and clickable before loadItems, since onItemsLoaded reads both.
        clickable = true;
        loadItems();
    }

    public ConnectionListView(Context context, MessageContainer viewSource, T c, boolean clickable) {
        super(context, c, new ItemListProvider(viewSource));
        this.viewSource = viewSource;
        this.clickable = clickable;
        loadItems();
    }

    public ConnectionListView(Context context, MessageContainer viewSource, ItemListProvider provider, T c, boolean clickable) {
        super(context, c, provider);
        this.viewSource = viewSource;
        this.clickable = clickable;
        loadItems();
    }

    @Override
    public View createView(ViewGroup parent) {
        return null;
    }

    @Override
    public View createViewAt(int position, ViewGroup parent) {
        // Requires onItemsLoaded to have built views, and position must be below its size.
        return views.get(position);
    }

    @Override
    public CharSequence getContentDescription() {
        // Each non-null description is followed by a newline; when views has not been built yet,
        // the result is empty.
        SpannableStringBuilder description = new SpannableStringBuilder();
        if (views != null) {
            for (View view : views) {
                if (view.getContentDescription() != null) {
                    description.append(view.getContentDescription());
                    description.append('\n');
                }
            }
        }
        return description;
    }

    @Override
    public void onItemsLoaded()
    {
        // The old list is cleared before being replaced. The new list stays empty when viewSource
        // or connection is null.
        if(views != null) {
            views.clear();
        }
        views = new ArrayList<>();
        if (viewSource == null || connection == null) {
            return;
        }
        MessageViewFactory messageViewFactory = new MessageViewFactory(context, clickable);
        for (int i = 0; i < items.size(); i++) {
            Message message = items.get(i);
            MessageTag msgTag = viewSource.findMatchingTag(message);
            View view = messageViewFactory.createView(message, msgTag);
            // A view is clickable only when the list allows clicks and the message's tag has type
            // 4 or the message is a CombinedRtMessage.
            view.setClickable(clickable && (msgTag.type == 4 || message instanceof CombinedRtMessage));
            views.add(view);
        }
    }
}
