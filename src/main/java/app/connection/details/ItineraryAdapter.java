/*
 * Shows ConnectionItem view models in a RecyclerView, picking a layout and holder from each item's
 * view type. Every holder first lets the shared base bind the PerlView's upper line, marker and
 * lower line, then fills its own texts and icons if the item has the model class it expects. The
 * items list is replaced from outside, and that caller must then notify the adapter.
 */
package app.connection.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.connections.overview.ConnectionTextFormatter;
import app.data.push.Stop;
import app.display.ResultCallback;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to view the connection sections of the requested connection.
 */
public class ItineraryAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Read directly by getItemCount and binding, so whoever reassigns it must call
     * notifyDataSetChanged afterwards.
     */
    public List<ConnectionItem> items = new ArrayList<>();

    public ItineraryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Each item chooses its own layout; the value must be one that onCreateViewHolder handles,
        // e.g. 0 for StartItem and 3 for JourneyItem.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 1 and 2 share the stop layout, and 4 and 5 share the transfer layout.
        // StartViewHolder extends StopViewHolder, so type 0 also gets time and station views. Any
        // other type throws IllegalArgumentException.
        switch (viewType) {
            case 0:
                viewHolder = new StartViewHolder(inflater.inflate(R.layout.haf_view_calrotro_start_trip, parent, false));
                break;
            case 1:
            case 2:
                viewHolder = new StopViewHolder(inflater.inflate(R.layout.haf_view_calrotro_stop, parent, false));
                break;
            case 3:
                viewHolder = new JourneyViewHolder(inflater.inflate(R.layout.haf_view_calrotro_journey, parent, false));
                break;
            case 4:
            case 5:
                viewHolder = new WalkViewHolder(inflater.inflate(R.layout.haf_view_calrotro_transfer, parent, false));
                break;
            default:
                throw new IllegalArgumentException("wrong viewType: " + viewType);
        }

        return viewHolder;
    }

    /**
     * Shows a stop's scheduled time, realtime time and station name for a PerlJourneyItem. The
     * item's style must be a ConnectionTextFormatter, or the casts throw.
     */
    public static class StopViewHolder extends ItemViewHolder {
        public final TextView stopTime;
        public final TextView stopTimeRealtime;
        public final TextView stationName;

        public StopViewHolder(View view) {
            super(view);
            stopTime = view.findViewById(de.talnolor.common.R.id.text_stop_time);
            stopTimeRealtime = view.findViewById(de.talnolor.common.R.id.text_stop_time_rt);
            stationName = view.findViewById(de.talnolor.common.R.id.text_station_name);
        }

        @Override
        public void bind(ConnectionItem viewModel) {
            super.bind(viewModel);
            // The PerlView lines are already bound by super.bind, so any other item keeps its
            // lines and only the texts are skipped.
            if (!(viewModel instanceof PerlJourneyItem)) {
                return;
            }

            PerlJourneyItem model = (PerlJourneyItem) viewModel;
            // The third argument is true for the last stop as well as for cancelled items, so both
            // are formatted the same way.
            Spannable scheduledTime = ((ConnectionTextFormatter) model.style).formatScheduledTime(model.getDisplayDate(), model.isDeparture, model.isLast || model.isCancelled());
            if (stopTime != null) {
                stopTime.setText(scheduledTime);
            }
            Spannable realtime = ((ConnectionTextFormatter) model.style).formatTimeWithRealtime(model.getDisplayDate(), model.isDeparture, model.isCancelled(), true);
            if (stopTimeRealtime != null) {
                stopTimeRealtime.setText(realtime);
            }
            Stop stop = model.getDisplayDate();
            // The station name follows the same last-or-cancelled rule and is passed to the
            // cancel-colour and cancellation helpers.
            boolean cancelled = model.isLast || model.isCancelled();
            ConnectionTextFormatter formatter = (ConnectionTextFormatter) model.style;
            SpannableString name = new SpannableString(stop.getLocation().getName());
            if (cancelled) {
                CoroutineUtils.markCancelled(CoroutineUtils.withColor(name, formatter.context, R.color.haf_connection_cancel));
            }
            if (stationName != null) {
                stationName.setText(name);
            }
        }
    }

    /**
     * Adds the start-of-trip hint to the stop views. The hint is set only for StartItem models and
     * uses the same last-or-cancelled styling rule.
     */
    public static class StartViewHolder extends StopViewHolder {
        public final TextView hintText;

        public StartViewHolder(View view) {
            super(view);
            hintText = view.findViewById(de.talnolor.common.R.id.text_connection_hint);
        }

        @Override
        public void bind(ConnectionItem viewModel) {
            super.bind(viewModel);
            if (viewModel instanceof StartItem) {
                // StartItem is a PerlJourneyItem, so isLast and style are read just as they are
                // for stops.
                PerlJourneyItem model = (StartItem) viewModel;
                boolean cancelled = model.isLast || model.isCancelled();
                ConnectionTextFormatter formatter = (ConnectionTextFormatter) model.style;
                SpannableString hint = new SpannableString(formatter.context.getString(de.talnolor.common.R.string.haf_kids_start_trip));
                if (cancelled) {
                    CoroutineUtils.markCancelled(CoroutineUtils.withColor(hint, formatter.context, R.color.haf_connection_cancel));
                }
                if (hintText != null) {
                    hintText.setText(hint);
                }
            }
        }
    }

    /**
     * Shows the product icon, the direction text and the product signet of a JourneyItem's
     * journey.
     */
    public static class JourneyViewHolder extends ItemViewHolder {
        public final ImageView productIcon;
        public final ProductSignetView signet;
        public final TextView directionText;

        public JourneyViewHolder(View view) {
            super(view);
            productIcon = view.findViewById(R.id.image_product_icon);
            signet = view.findViewById(de.talnolor.common.R.id.text_product);
            directionText = view.findViewById(de.talnolor.common.R.id.text_product_direction);
        }

        @Override
        public void bind(ConnectionItem viewModel) {
            super.bind(viewModel);
            if (!(viewModel instanceof JourneyItem)) {
                return;
            }

            JourneyItem model = (JourneyItem) viewModel;
            Drawable drawable = model.style.getDrawable();
            if (productIcon != null) {
                productIcon.setImageDrawable(drawable);
            }
            String destination = model.journey.getDestination();
            if (directionText != null) {
                directionText.setText(destination);
            }
            if (signet != null) {
                signet.setProductAndVisibility(model.journey);
            }
        }
    }

    /**
     * Serves both walk and transfer rows; the isSmall flag chooses between the two texts.
     */
    public static class WalkViewHolder extends ItemViewHolder {
        public final ImageView productIcon;
        public final TextView infoText;

        public WalkViewHolder(View view) {
            super(view);
            productIcon = view.findViewById(R.id.image_product_icon);
            infoText = view.findViewById(de.talnolor.common.R.id.text_walk_infos);
        }

        @Override
        public void bind(ConnectionItem viewModel) {
            super.bind(viewModel);
            if (!(viewModel instanceof PerlCompactItem)) {
                return;
            }

            PerlCompactItem model = (PerlCompactItem) viewModel;
            Drawable drawable = model.style.getDrawable();
            if (productIcon != null) {
                productIcon.setImageDrawable(drawable);
            }
            // Unlike the other views, infoText is not null-checked, so the transfer layout must
            // contain text_walk_infos or binding throws NullPointerException.
            infoText.setText(infoText.getContext().getString(model.isSmall ? de.talnolor.common.R.string.haf_kids_walk : de.talnolor.common.R.string.haf_kids_transfer));
        }
    }

    // base view holder for connection sections, binds the PerlView within each view
    public static abstract class ItemViewHolder extends RecyclerView.ViewHolder implements ResultCallback<ConnectionItem> {
        /**
         * Null when the layout has no perl view. Base binding then does nothing, but subclasses
         * still fill their own views.
         */
        public final PerlView perlView;

        public ItemViewHolder(View view) {
            super(view);
            perlView = view.findViewById(R.id.perl);
        }

        /** The holder's result is the item it shows. */
        @Override
        public void onResult(ConnectionItem result) {
            bind(result);
        }

        public void bind(ConnectionItem viewModel) {
            if (perlView == null) return;

            // Each of the six values comes from the item; TransportItem, for example, returns one
            // line colour for both lines and for the marker.
            perlView.setUpperLineColor(viewModel.getUpperLineColor());
            perlView.setUpperLineStyle(viewModel.getUpperLineStyle());
            perlView.setMarkerColor(viewModel.getMarkerColor());
            perlView.setMarkerStyle(viewModel.getMarkerStyle());
            perlView.setLowerLineColor(viewModel.getLowerLineColor());
            perlView.setLowerLineStyle(viewModel.getLowerLineStyle());
        }
    }
}
