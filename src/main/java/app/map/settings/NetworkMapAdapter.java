package app.map.settings;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.map.overlay2.NetworkMap;
import app.map.overlay2.NetworkMapGroup;
import app.map.overlay2.ThumbnailLoadTask;
import app.map.settings.list.DownloadCancelListener;

import de.talnolor.android.R;
import de.talnolor.utils.AppUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The rows of the network map list: group headers (with groups shown) and the plans, each with its
 * preview, title and state (saved, downloading with its progress, or to download with its size).
 * A tap on a plan goes to the listener; the row's button deletes a saved plan or cancels its
 * download. The list fragment fills {@link #items} from the plans and groups.
 */
public class NetworkMapAdapter extends RecyclerView.Adapter<NetworkMapAdapter.RowHolder> {
    /** The payload of a change that only redraws the download progress of the rows. */
    public static final Object PAYLOAD_PROGRESS = new Object();

    public static final int TYPE_MAP = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ENTRY = 2;

    public interface OnNetworkMapSelectedListener {
        void onNetworkMapSelected(NetworkMap networkMap);
    }

    public interface DeleteCallback {
        void onDeleteClicked(NetworkMap networkMap);
    }

    /** A header row with a title from the resources. */
    public class HeaderItem {
        public final String title;

        public HeaderItem(Context context, int titleRes) {
            this.title = context.getString(titleRes);
        }
    }

    /** A row that opens a web page: title and text from the resources. */
    public static class EntryItem {
        public final String title;
        public final String text;
        public final String url;

        public EntryItem(Context context, int titleRes, int textRes, String url) {
            this.title = context.getString(titleRes);
            this.text = context.getString(textRes);
            this.url = url;
        }
    }

    public final Context context;
    /** Only groups whose id starts with it are listed; null lists all. */
    public final String keyPrefix;
    public final boolean showGroups;
    /** The number of plans listed at most; 0 lists all. */
    public final int count;
    /** Shown until a plan's preview is loaded. */
    public final int placeholderIcon;

    public List<Object> items = new LinkedList<>();
    public List<Integer> groupPositions = new LinkedList<>();
    public List<Integer> entryPositions = new LinkedList<>();
    /** The download progress in percent of the queued plans, by plan id. */
    public Map<String, Integer> progressMap = Collections.emptyMap();

    public OnNetworkMapSelectedListener listener;
    public DeleteCallback deleteListener;
    public DownloadCancelListener updateListener;

    public NetworkMapAdapter(Context context, String keyPrefix, boolean showGroups, int count, int placeholderIcon) {
        this.context = context;
        this.keyPrefix = keyPrefix;
        this.showGroups = showGroups;
        this.count = count;
        this.placeholderIcon = placeholderIcon;
    }

    /** The id of the string resource of that name, 0 for none. */
    public int getResId(String name) {
        return name == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return count > 0 ? Math.min(count, items.size()) : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof NetworkMap) {
            return TYPE_MAP;
        }
        return item instanceof EntryItem ? TYPE_ENTRY : TYPE_HEADER;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout = viewType == TYPE_HEADER ? R.layout.haf_view_networkmap_group : R.layout.haf_view_networkmap_item;
        return new RowHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position, List<Object> payloads) {
        Object item = items.get(position);
        if (payloads.contains(PAYLOAD_PROGRESS) && item instanceof NetworkMap) {
            bindState(holder, (NetworkMap) item);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof NetworkMap) {
            NetworkMap map = (NetworkMap) item;
            holder.title.setText(map.getTitle(context));
            holder.preview.setImageResource(placeholderIcon);
            new ThumbnailLoadTask(map, holder.preview).execute();
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onNetworkMapSelected(map);
                }
            });
            bindState(holder, map);
        } else if (item instanceof EntryItem) {
            EntryItem entry = (EntryItem) item;
            holder.title.setText(entry.title);
            holder.state.setText(entry.text);
            holder.itemView.setOnClickListener(view -> AppUtils.openExternalUrl(view.getContext(), entry.url));
        } else if (item instanceof NetworkMapGroup) {
            NetworkMapGroup group = (NetworkMapGroup) item;
            int titleRes = getResId(group.json.optString("title", null));
            holder.title.setText(titleRes != 0 ? context.getString(titleRes) : group.json.optString("title", group.getId()));
        } else if (item instanceof HeaderItem) {
            holder.title.setText(((HeaderItem) item).title);
        }
    }

    /** The plan's state: downloading with its progress, saved, to download, or shown online. */
    private void bindState(RowHolder holder, NetworkMap map) {
        Integer progress = progressMap.get(map.getId());
        holder.action.setOnClickListener(null);
        if (progress != null) {
            holder.state.setText(context.getString(R.string.haf_networkmap_state_downloading, progress));
            holder.progress.setVisibility(View.VISIBLE);
            holder.progress.setProgress(progress);
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setContentDescription(context.getString(R.string.haf_networkmap_cancel));
            holder.action.setOnClickListener(view -> {
                if (updateListener != null) {
                    updateListener.onCancelDownload(map);
                }
            });
            return;
        }
        holder.progress.setVisibility(View.GONE);
        if (map.isDownloaded()) {
            holder.state.setText(R.string.haf_networkmap_state_saved);
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setContentDescription(context.getString(R.string.haf_networkmap_delete));
            holder.action.setOnClickListener(view -> {
                if (deleteListener != null) {
                    deleteListener.onDeleteClicked(map);
                }
            });
        } else if (map.canDownload()) {
            holder.state.setText(context.getString(R.string.haf_networkmap_state_download, Formatter.formatShortFileSize(context, map.getSize())));
            holder.action.setVisibility(View.GONE);
        } else {
            holder.state.setText(R.string.haf_networkmap_state_online);
            holder.action.setVisibility(View.GONE);
        }
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView state;
        public final ImageView preview;
        public final ProgressBar progress;
        public final ImageButton action;

        public RowHolder(View view) {
            super(view);
            TextView header = view.findViewById(R.id.text_networkmap_group);
            title = header != null ? header : view.findViewById(R.id.text_networkmap_title);
            state = view.findViewById(R.id.text_networkmap_state);
            preview = view.findViewById(R.id.image_networkmap_preview);
            progress = view.findViewById(R.id.progress_networkmap_download);
            action = view.findViewById(R.id.button_networkmap_action);
        }
    }
}
