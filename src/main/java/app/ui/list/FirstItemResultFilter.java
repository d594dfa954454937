/*
 * Narrows the messages built by the parent provider to at most the first one, in a new list, and
 * returns an empty list when the parent yields none.
 */
package app.ui.list;

import java.util.ArrayList;
import java.util.List;

import app.config.messages.MessageContainer;
import app.data.push.JourneyInfo;
import app.data.push.Message;

public class FirstItemResultFilter extends ItemListProvider
{

    public FirstItemResultFilter(MessageContainer container)
    {
        super(container);
    }

    @Override
    public synchronized List<Message> buildItems(JourneyInfo journeyInfo)
    {
        List<Message> items = super.buildItems(journeyInfo);
        List<Message> result = new ArrayList<>();

        if (!items.isEmpty())
        {
            result.add(items.get(0));
        }

        return result;
    }

}
