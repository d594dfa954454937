package app.home.module;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.coroutine.util.CoroutineUtils;
import app.display.ResultCallback;
import app.rss.RssImage;
import app.rss.RssRepository;

import de.talnolor.common.R;
import de.talnolor.data.rss.RssItem;

import kotlin.Unit;

/**
 * Shows a news item in a home news row: title, publish date, the description's plain text and
 * the item's image. An image whose data is not there yet is downloaded when a callback is given;
 * the callback is then told to show the item again.
 */
public final class RssItemBinder {

    private RssItemBinder() {
    }

    public static void bindRssItem(View itemView, final RssItem item, final ResultCallback<RssItem> callback) {
        TextView title = itemView.findViewById(R.id.news_item_title);
        if (title != null) {
            title.setText(item.getTitle());
        }
        TextView published = itemView.findViewById(R.id.news_item_published);
        if (published != null) {
            published.setText(item.formatPublishDate(itemView.getContext()));
        }
        TextView description = itemView.findViewById(R.id.news_item_description);
        if (description != null) {
            description.setText(CoroutineUtils.displayText(item.getDescription()));
        }
        ImageView imageView = itemView.findViewById(R.id.news_item_image);
        final RssImage image = item.getImage();
        if (imageView == null || image == null) {
            return;
        }
        Drawable drawable = image.getDrawable();
        imageView.setImageDrawable(drawable);
        if (drawable == null && callback != null) {
            RssRepository.getInstance().loadImage(image, itemView.getContext(), bytes -> {
                if (bytes != null) {
                    image.data = bytes;
                    callback.onResult(item);
                }
                return Unit.INSTANCE;
            });
        }
    }
}
