/*
 * Feeds the circular dial layout with a fixed number of slots built from a list of saved items,
 * plus a centre view that stands for the current position. Each item view carries its location as
 * a drag-and-drop tag, so dragging between views yields a pair of locations. Clicks on items and
 * on the centre reach one shared ActionListener, which the owning fragment may leave unset.
 */
package app.dial.screen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.list.ViewSourceAdapter;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.view.DialCenterView;
import de.talnolor.ui.view.DialRalneVikItemView;

import java.util.ArrayList;
import java.util.List;

public class DialAdapter extends ViewSourceAdapter {
    public Context context;
    /**
     * Observers replace this list or clear it when the item LiveData changes.
     */
    public List<RalneVikItem> items = new ArrayList<>();
    /**
     * Number of slots on the dial, which is fixed no matter how many items exist.
     */
    public int maxCount;
    public ActionListener listener;

    public DialAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;

    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // Slots past the end of the item list yield null, so they show as empty views.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        // The slot count does not depend on the items: with maxCount 5 and 2 items, slots 2 to 4
        // are empty.
        return maxCount;
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        DialRalneVikItemView itemView;
        // A recycled view is reused only if it already has the item view type.
        if (convertView instanceof DialRalneVikItemView) {
            itemView = (DialRalneVikItemView) convertView;
        } else {
            itemView = new DialRalneVikItemView(context);
        }

        RalneVikItem item = (RalneVikItem) getItem(position);
        itemView.setItem(item);
        // The tag holds the location that a drag from this view supplies; empty slots carry null.
        itemView.setTag(R.id.tag_drag_and_drop, item != null ? item.getLocation() : null);
        itemView.setClickable(true);
        // A new click listener is attached on each bind; it reads the adapter's listener when
        // clicked, so a later change to it still takes effect.
        itemView.setOnClickListener(new DialItemClickListener(this));
        return itemView;
    }

    @Override
    public View getCenterView(View convertView, @NonNull ViewGroup parent) {
        DialCenterView centerView;
        if (convertView == null) {
            centerView = new DialCenterView(context);
        } else {
            centerView = (DialCenterView) convertView;
        }
        String title = context.getResources().getString(R.string.haf_kids_dial_current_psition);
        centerView.setTitle(title);
        centerView.setImage(de.talnolor.android.R.drawable.haf_waehlscheibe_location);
        // The centre view's drag tag is the device's current location, so dragging from the centre
        // uses it as one end of the route.
        centerView.setTag(R.id.tag_drag_and_drop, CoroutineUtils.getCurrentLocation(context));
        centerView.setOnClickListener(new AddClickListener(this));
        return centerView;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public interface ActionListener {
        void onAddClick();

        void onItemClick(RalneVikItem item);
    }
}
