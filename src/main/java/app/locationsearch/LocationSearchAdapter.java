/*
 * Binds a RecyclerView of two-line rows: an optional header at position 0, then one row per
 * SuggestionItem. Rows whose location has type 98 show the name of the known position in their
 * subtitle. currentPosition is set from outside and needs notifyDataSetChanged before it shows.
 */
package app.locationsearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.Location;

/**
 * The rows of the location search: an optional header (the search state's title), then the
 * suggestions. Choosing the current-position row hands it to the selection listener (which fetches the
 * position first); choosing any other row selects its location on the search screen that shows the list.
 */
public class LocationSearchAdapter extends RecyclerView.Adapter<LocationSearchAdapter.RowHolder> {

    public interface SelectionListener {
        void onResultSelected(Location result, int type);
    }

    public final Context context;
    public final LocationSearchConfig options;
    public SuggestionList items;
    public String query = "";
    public CharSequence filterText;
    public boolean showHeader = true;
    public Location currentPosition;
    public SelectionListener selectionListener;

    public LocationSearchAdapter(Context context, LocationSearchConfig options) {
        this.context = context;
        this.options = options;
        this.items = new SuggestionList(context);
    }

    /**
     * The header shows only when it is enabled and filterText is non-empty.
     */
    public final boolean hasHeader() {
        return showHeader && !TextUtils.isEmpty(filterText);
    }

    @Override
    public int getItemCount() {
        // With 5 suggestions and a header, the list has 6 rows.
        return items.size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        if (hasHeader()) {
            if (position == 0) {
                // The header is bound with a null item, so a tap on it does nothing in onClick.
                holder.bind(null, filterText, null);
                return;
            }
            // Shifts the position past the header, so adapter position 1 reads item 0.
            position--;
        }
        SuggestionItem item = items.get(position);
        // The current-position row names the place once the position is known.
        String subtitle = item.location != null && item.location.getType() == 98 && currentPosition != null
                ? currentPosition.getName() : item.subtitle;
        holder.bind(item, item.title, subtitle);
    }

    public class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView title;
        public final TextView subtitle;
        public SuggestionItem item;

        public RowHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            subtitle = view.findViewById(android.R.id.text2);
            view.setOnClickListener(this);
        }

        public final void bind(SuggestionItem item, CharSequence titleText, CharSequence subtitleText) {
            this.item = item;
            title.setText(titleText);
            subtitle.setText(subtitleText);
            // An empty subtitle is hidden, so the row shows only its title.
            subtitle.setVisibility(TextUtils.isEmpty(subtitleText) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            // Taps on the header, or on items without a location, are ignored.
            if (item == null || item.location == null) {
                return;
            }
            // Type 98 is the current-position row. It goes to the listener with its result type.
            // If no listener is set, the tap is dropped.
            if (item.location.getType() == 98) {
                if (selectionListener != null) {
                    selectionListener.onResultSelected(item.location, item.resultType);
                }
            } else {
                ((app.screen.LocationSearchFragment) androidx.fragment.app.FragmentManager.findFragment(view)).onLocationSelected(item.location);
            }
        }
    }
}
