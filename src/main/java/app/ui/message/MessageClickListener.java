/*
 * Finds the tapped message through the list's adapter and hands its url, when there is one, to
 * AppUtils.openUrl.
 */
package app.ui.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.data.push.Message;
import app.ui.list.CustomListItemAdapter;
import app.ui.list.ItemListLoader;

import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AppUtils;

/**
 * A tap on a row of a message list opens the message's link (its url), if it has one.
 */
public class MessageClickListener implements CustomListView.OnItemClickListener {
    public final Context context;

    public MessageClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // Taps are ignored unless the parent is a CustomListView whose adapter is an
        // ItemListLoader and the position lies inside its items, so get never goes out of range.
        CustomListItemAdapter adapter = parent instanceof CustomListView ? ((CustomListView) parent).getAdapter() : null;
        if (!(adapter instanceof ItemListLoader) || position < 0 || position >= ((ItemListLoader<?>) adapter).items.size()) {
            return;
        }
        Message message = ((ItemListLoader<?>) adapter).items.get(position);
        String url = message.getUrl();
        // A null or empty url does nothing.
        if (url != null && !url.isEmpty()) {
            AppUtils.openUrl(context, url, 0, 2);
        }
    }
}
