/*
 * Turns a StationTableData board into a flat list of rows and binds each row by type into a layout
 * inflated from the row's own layout resource. setData chooses a builder from the board and the
 * mode flags, rebuilds the items and locates the footer. visibleItems then decides what the
 * RecyclerView sees: either all rows, or only the footer while content is hidden. searchEnabled
 * and dayEnabled are read only in setData, so changing either takes effect on the next setData
 * call.
 */
package app.location.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.push.Resource;
import app.stationtable.ui.BoardEntry;
import app.stationtable.ui.DateHeaderItem;
import app.stationtable.ui.GroupHeaderItem;
import app.stationtable.ui.LocationGroupHeaderItem;
import app.stationtable.ui.NoFilterMatchAdapter;
import app.stationtable.ui.StationTableBuilder;
import app.stationtable.ui.StationTableBuilderBase;
import app.stationtable.ui.StationTableData;
import app.stationtable.ui.StationTableFooter;
import app.stationtable.ui.StationTableItem;
import app.stationtable.ui.TextItem;
import app.stationtable.ui.WellaLinHeaderItem;

import de.talnolor.android.stationtable.R;
import de.talnolor.ui.view.StopTimeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * List of the station board: the rows come from a builder (grouped, ungrouped, or the "no filter
 * match" note), each row inflates the layout it names.
 */
public class StationTableAdapter extends RecyclerView.Adapter<StationTableAdapter.RowHolder> {
    public final Context context;
    public final Callback callback;
    public final StationTableFooter footer;
    public final WellaLinHeaderItem headerItem;
    public final List<StationTableItem> items = new ArrayList<>();
    /**
     * Held weakly so the rows do not keep the fragment alive. It starts empty, and while it is
     * empty the default entry click does nothing.
     */
    public WeakReference<StationTableFragment> fragmentRef = new WeakReference<>(null);
    public StationTableBuilderBase builder;
    public StationTableData data;
    public Resource<?> resource;
    /**
     * -1 when the footer is not among the rows; visibleItems checks it to decide whether the
     * footer shows on its own.
     */
    public int footerIndex = -1;
    /** Countdown mode, handed to the builders as the entries' expanded state. */
    public boolean searchEnabled;
    /** Grouped mode: the rows are grouped by product class. */
    public boolean dayEnabled;
    public boolean showContent = true;

    public StationTableAdapter(Context context, Callback callback, View.OnClickListener moreListener, View.OnClickListener journeyLoadListener) {
        this.context = context;
        this.callback = callback;
        this.footer = new StationTableFooter(context, moreListener, journeyLoadListener);
        this.headerItem = new WellaLinHeaderItem(context);
    }

    /**
     * Builds the rows for the given board; a board whose entries are all filtered out gets the
     * "no filter match" note.
     */
    public void setData(StationTableData data) {
        this.data = data;
        // Clearing first means a null board leaves no rows, and footerIndex then becomes -1.
        items.clear();
        if (data == null) {
            builder = null;
        } else {
            // The note is chosen when the board still has journeys but no products; for example,
            // no products and 3 journeys. A board with no journeys goes to the normal builders.
            if (data.products.isEmpty() && data.journey != null && data.journey.size() > 0) {
                builder = new NoFilterMatchAdapter(context, data, footer);
            } else if (dayEnabled) {
                // The fully qualified name refers to the builder class in the stationtable ui
                // package, not to this adapter.
                builder = new app.stationtable.ui.StationTableAdapter(context, data, headerItem, footer);
            } else {
                builder = new StationTableBuilder(context, data, headerItem, footer);
            }
            items.addAll(builder.buildItems(searchEnabled));
        }
        // Stays -1 when the chosen builder did not put the footer among its rows.
        footerIndex = items.indexOf(footer);
        // Refreshes even while content is hidden, since the footer alone may have appeared or
        // gone.
        notifyDataSetChanged();
    }

    public void setResource(Resource<?> resource) {
        // Only stored; no rows are rebuilt or refreshed.
        this.resource = resource;
    }

    public void setShowContent(boolean showContent) {
        // Refreshes only on an actual change, so repeated calls with the same value cause no
        // redraw.
        if (this.showContent != showContent) {
            this.showContent = showContent;
            notifyDataSetChanged();
        }
    }

    public List<StationTableItem> visibleItems() {
        if (showContent) {
            return items;
        }
        // A new list on each call; with content hidden, the footer appears only if the last
        // setData placed it among the rows.
        List<StationTableItem> footerOnly = new ArrayList<>();
        if (footerIndex >= 0) {
            footerOnly.add(footer);
        }
        return footerOnly;
    }

    @Override
    public int getItemCount() {
        // visibleItems is worked out anew on each call, so count, type and binding agree only
        // while showContent and items stay unchanged between them.
        return visibleItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id is the view type, so rows with the same layout share recycled holders.
        return visibleItems().get(position).layoutResId();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutResId) {
        // attachToRoot is false so that the RecyclerView attaches the view itself.
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        StationTableItem item = visibleItems().get(position);
        View view = holder.itemView;
        if (item instanceof BoardEntry) {
            BoardEntry entry = (BoardEntry) item;
            StopTimeView time = view.findViewById(R.id.text_stop_time);
            // expanded picks which of two prepared values is shown, both for the time here and for
            // the content description below.
            time.setUpdate((StopTimeView.StopTimeUpdate) (entry.expanded ? entry.stopTimeViewLazy : entry.stopTimeViewLazyAlt).getValue());
            ((TextView) view.findViewById(R.id.text_stop_info)).setText(entry.stopInfo);
            TextView platform = view.findViewById(R.id.text_platform);
            platform.setText(entry.platformText);
            // Platform and icon use GONE, not INVISIBLE, so they take no space when absent.
            platform.setVisibility(entry.hasPlatform ? View.VISIBLE : View.GONE);
            ImageView icon = view.findViewById(R.id.image_product_icon);
            icon.setImageDrawable(entry.stopIcon);
            icon.setVisibility(entry.hasStopIcon ? View.VISIBLE : View.GONE);
            view.setContentDescription((CharSequence) (entry.expanded ? entry.itemDescriptionLazy : entry.itemDescriptionLazyAlt).getValue());
            // An entry opens the details of its journey at the board's stop.
            view.setOnClickListener(entry.clickListener != null ? entry.clickListener : v -> {
                StationTableFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.viewNavigator.handleJourney(entry.entry, entry.stop);
                }
            });
        } else if (item instanceof DateHeaderItem) {
            ((TextView) view.findViewById(R.id.text_date)).setText(((DateHeaderItem) item).dateText);
        } else if (item instanceof GroupHeaderItem) {
            GroupHeaderItem header = (GroupHeaderItem) item;
            ((TextView) view.findViewById(R.id.text_group_title)).setText(header.title);
            ((ImageView) view.findViewById(R.id.image_group_icon)).setImageDrawable(header.icon);
        } else if (item instanceof LocationGroupHeaderItem) {
            ((TextView) view.findViewById(R.id.text_group_title)).setText(((LocationGroupHeaderItem) item).data.location.getName());
        } else if (item instanceof TextItem) {
            ((TextView) view.findViewById(R.id.text_stationtable)).setText(((TextItem) item).text);
        } else if (item instanceof StationTableFooter) {
            // Values come from the item being bound, which shadows the field of the same name.
            StationTableFooter footer = (StationTableFooter) item;
            TextView more = view.findViewById(R.id.button_stationtable_more);
            // Live data values are read once per bind, so later changes show only after the row is
            // bound again.
            more.setText(footer.noteLiveData.getValue());
            more.setOnClickListener(footer.firstClickListener);
            view.findViewById(R.id.button_stationtable_journey).setOnClickListener(footer.secondClickListener);
            CharSequence note = footer.mergedNote.getValue();
            TextView noteView = view.findViewById(R.id.text_stationtable_note);
            noteView.setText(note);
            // Hidden when the note is null or empty.
            noteView.setVisibility(note != null && note.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives the interactions of the rows.
     */
    public interface Callback {
    }

    /**
     * Keeps no view references; onBindViewHolder looks its views up by id on every bind.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
