/*
 * Dialog button handler that starts the detail coroutine for its captured RSS item; the dialog and
 * button index are not read.
 */
package app.news.feed;

import android.content.DialogInterface;

import de.talnolor.data.rss.RssItem;

public final class ItemClickListener implements DialogInterface.OnClickListener {
    public final RssItem item;

    public ItemClickListener(RssItem rssItem) {
        this.item = rssItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NewsItemScreen.Companion.startDetailCoroutine(this.item);
    }
}
