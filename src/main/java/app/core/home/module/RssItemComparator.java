package app.core.home.module;

import de.talnolor.data.rss.RssItem;

import java.util.Comparator;

/**
 * Orders the items of a home news module newest first by their publish date.
 */
public final class RssItemComparator implements Comparator<RssItem> {
    public static final RssItemComparator INSTANCE = new RssItemComparator();

    private RssItemComparator() {
    }

    @Override
    public int compare(RssItem first, RssItem second) {
        return Long.compare(second.getPublishDate(), first.getPublishDate());
    }
}
