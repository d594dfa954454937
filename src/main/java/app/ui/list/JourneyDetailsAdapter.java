/*
 * Recycler adapter for a journey's stop list, laid out in the order of viewTypes: header, first
 * stop, intermediate stops, last stop, footer. Positions map to types by summing per-type counts,
 * so getItemCount, getOffsetForType, getItemViewType and onBindViewHolder all rely on
 * getCountForType. setJourney rebuilds one StopTextFormatter per shown stop and resets the shared
 * PerlProgressManager. Each stop holder, when bound, inserts its perl into that manager by stop
 * index so the line is drawn across rows. Header and footer read the adapter's public fields when
 * they are bound.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.messages.MessageMappingParser;
import app.data.push.Stop;
import app.data.push.StopList;
import app.display.PerlProgressManager;
import app.display.ProductLine;
import app.display.ViewUtils;
import app.navigation.TalnolorConfig;
import app.screen.JourneyDetailsFragment;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.List;

public class JourneyDetailsAdapter extends RecyclerView.Adapter {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FIRST = 6;
    private static final int TYPE_STOP = 7;
    private static final int TYPE_LAST = 8;
    private static final int TYPE_FOOTER = 11;
    /**
     * This is the on-screen order; offsets and position lookup walk this array, so reordering it
     * moves whole sections.
     */
    public static final int[] viewTypes = new int[]{
            TYPE_HEADER,
            TYPE_FIRST,
            TYPE_STOP,
            TYPE_LAST,
            TYPE_FOOTER
    };

    /**
     * Shared by all stop rows; its spare view is created in the constructor and its chain is reset
     * by setJourney.
     */
    public final PerlProgressManager lineHolder = new PerlProgressManager();
    /**
     * One formatter per displayed stop after filtering; index 0 feeds the first row and the last
     * index feeds the last row.
     */
    public final List<StopTextFormatter> stops = new ArrayList<>();
    public final AttributeValidityAdapter attributesAdapter;
    public final Context context;
    /**
     * Shown in the header only while hasHeaderList is true; footerAdapter likewise depends on
     * hasFooterList.
     */
    public CustomListItemAdapter headerAdapter;
    public CustomListItemAdapter footerAdapter;
    /**
     * These display fields are read when the header or footer is bound, so changes appear only
     * after that row is rebound.
     */
    public boolean showErrorMessage;
    public CharSequence errorMessage;
    public boolean hasHeaderList;
    public boolean hasFooterList;
    public ProductLine stopStyle;
    public StopClickHandler stopClickHandler;
    public ActionHandler actionHandler;
    public boolean mapButtonEnabled;
    public boolean showProgress;
    public View.OnClickListener pushListener;
    public View.OnClickListener mapListener;
    public QuickactionView.StateProvider quickActionsListener;
    public final boolean useGrouping;
    public CharSequence footerNote;
    public LayoutInflater inflater;

    public JourneyDetailsAdapter(Context context, CustomListItemAdapter header, CustomListItemAdapter footer) {
        attributesAdapter = new AttributeValidityAdapter(context, null);
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Read once here and passed to every stop view this adapter creates.
        useGrouping = TalnolorConfig.instance.hasFeature(4) && TalnolorConfig.instance.hasOption(2);
        this.headerAdapter = header;
        this.footerAdapter = footer;
        // The manager's spare perl view exists before any row is bound.
        lineHolder.spareView = new PerlView(context, null, 0);
    }

    /**
     * Counts for n stops: header and footer are always 1, first and last are 1 from two stops on
     * and 0 otherwise, and intermediates are n-2 but never below 0. For n=5 this gives 1,1,3,1,1,
     * i.e. 7 rows.
     */
    public int getCountForType(int type) {
        switch (type) {
            case TYPE_HEADER:
            case TYPE_FOOTER:
                return 1;
            case TYPE_FIRST:
            case TYPE_LAST:
                return Math.min(1, Math.max(0, stops.size() - 1));
            case TYPE_STOP:
                return Math.max(0, stops.size() - 2);
            default:
                return 0;
        }
    }

    /**
     * Sums the counts of the types before the given one in viewTypes; for n=5, STOP starts at 2,
     * LAST at 5 and FOOTER at 6. A type not in the array gets the total count.
     */
    public int getOffsetForType(int type) {
        int offset = 0;
        for (int viewType : viewTypes) {
            if (viewType == type) {
                break;
            }
            offset += getCountForType(viewType);
        }
        return offset;
    }

    /**
     * @param list The stop list to show.
     */
    public void setJourney(StopList list) {
        // The attribute list is built from the whole stop list, independent of the filtering
        // below.
        attributesAdapter.setConnection(list);
        stops.clear();

        final int countStops = list.getStopCount();
        for (int i = 0; i < countStops; i++) {
            // First and last are judged by position in the source list, before any stop is
            // skipped.
            boolean isFirstStop = i == 0;
            boolean isLastStop = i == countStops - 1;

            Stop stop = list.getStop(i);

            if (stop == null) {
                continue;
            }

            // With the setting on, a stop whose arrival and departure are both negative is left
            // out.
            if (isHideStopsWithNoTimes() && isStopoverWithoutTime(stop)) {
                continue;
            }

            Context context = this.context;
            MessageMappingParser messageParsers = MessageMappingParser.getInstance(context);
            // The location row and its info header are built from the message containers named for
            // journey details.
            ConnectionListView locationSource = new ConnectionListView<>(context,
                    messageParsers.containers.get("JourneyDetailsLocation"), stop, false);
            ItemSummaryBuilder locationHeaderSource = new ItemSummaryBuilder<>(context,
                    messageParsers.containers.get("JourneyDetailsLocationInfo"), stop);

            StopTextFormatter formatter = new StopTextFormatter(context, stop, stopStyle,
                    !isFirstStop, !isLastStop, !isFirstStop && !isLastStop, false, false,
                    locationSource, null, locationHeaderSource, null);

            stops.add(formatter);
        }

        // Resets the perl manager: progress data is refilled from the new list, old perl views are
        // dropped and the layout is marked invalid so rows rebind into a fresh chain.
        lineHolder.progressUpdater.clear();
        lineHolder.progressUpdater.append(list);
        lineHolder.views.clear();
        lineHolder.layoutValid = false;
    }

    private boolean isStopoverWithoutTime(Stop stop) {
        // A stop with just one of the two times is kept.
        return stop.getArrivalTime() < 0 && stop.getDepartureTime() < 0;
    }

    private boolean isHideStopsWithNoTimes() {
        return MainConfig.instance.isHideStopsWithNoTimes();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int type : viewTypes) {
            count += getCountForType(type);
        }
        return count;
    }

    @Override
    public int getItemViewType(int i) {
        // Walks the types in order and moves to the next one while the position lies outside the
        // current type's range or the type is empty. If no type matches, the last type is
        // returned. For n=5, position 3 passes HEADER (0) and FIRST (1) and falls in STOP [2,5),
        // so STOP; position 6 ends at FOOTER.
        int type = viewTypes[0];
        for (int j = 0; type != viewTypes[viewTypes.length - 1] && j < viewTypes.length - 1; j++) {
            type = viewTypes[j];
            int count = getCountForType(type);
            int offset = getOffsetForType(type);

            if (count <= 0 || i < offset || i >= offset + count) {
                type = viewTypes[j + 1];
            } else {
                break;
            }
        }
        return type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Safe because only our element are bound here
        int type = getItemViewType(i);
        switch (type) {
            case TYPE_HEADER:
            case TYPE_FOOTER:
                ((ViewHolderBase<Void>) viewHolder).bind(null);
                break;
            // FIRST always binds stops[0] and LAST always binds the final formatter.
            case TYPE_FIRST:
                ((ViewHolderBase<StopTextFormatter>) viewHolder).bind(stops.get(0));
                break;
            case TYPE_STOP:
                // Intermediate rows map to stops 1 to n-2 by stopIndex = i - offset + 1; for n=5,
                // position 2 binds stops[1] and position 4 binds stops[3].
                int offset = getOffsetForType(type);
                int stopIndex = i - (offset - 1);
                ((ViewHolderBase<StopTextFormatter>) viewHolder).bind(stops.get(stopIndex));
                break;
            case TYPE_LAST:
                ((ViewHolderBase<StopTextFormatter>) viewHolder).bind(stops.get(stops.size() - 1));
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // FIRST and LAST share the end-stop layout and STOP uses the stopover layout, each with
        // the grouping flag. Any type other than these and HEADER gets a footer holder.
        switch (i) {
            case TYPE_FIRST:
            case TYPE_LAST:
                StopLineView lineView = (StopLineView) inflater.inflate(R.layout.haf_view_journey_stop, parent, false);
                lineView.groupingEnabled = useGrouping;
                return new StopViewHolder(lineView);
            case TYPE_STOP:
                lineView = (StopLineView) inflater.inflate(R.layout.haf_view_journey_stopover, parent, false);
                lineView.groupingEnabled = useGrouping;
                return new StopViewHolder(lineView);
            case TYPE_HEADER:
                View headerView = inflater.inflate(R.layout.haf_view_journey_details_header, parent, false);
                return new HeaderViewHolder(headerView);
            default:
                return new FooterViewHolder(inflater.inflate(R.layout.haf_view_journey_details_footer, parent, false));
        }
    }

    /**
     * The header viewholder shows the journey attributes, the upper list of remarks, quick actions,
     * an error message and a progress indicator.
     */
    public class HeaderViewHolder extends ViewHolderBase<Void> {

        public final CustomListView rtUpperList;
        public final CustomListView attributesList;
        public final QuickactionView quickActions;
        public final TextView errorText;
        public final View progressBar;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            rtUpperList = itemView.findViewById(R.id.rt_upper_lv);
            attributesList = itemView.findViewById(R.id.attributes_lv);
            quickActions = itemView.findViewById(de.talnolor.common.R.id.journey_detail_navigation_quickactions);
            errorText = itemView.findViewById(de.talnolor.common.R.id.text_error_message);
            progressBar = itemView.findViewById(de.talnolor.common.R.id.progress_load);
        }

        @Override
        public void bind(Void stop) {
            // Without a header list the upper list is detached as well as hidden.
            rtUpperList.setAdapter(hasHeaderList ? headerAdapter : null);
            attributesList.setAdapter(attributesAdapter);

            quickActions.setQuickActionState(quickActionsListener);
            quickActions.setMapButtonEnabled(mapButtonEnabled);

            errorText.setText(errorMessage);

            ViewUtils.setVisibleOrGoneSimple(rtUpperList, hasHeaderList);
            ViewUtils.setVisibleOrGoneSimple(errorText, showErrorMessage);
            // The attribute list is shown only when its adapter has items.
            ViewUtils.setVisibleOrGoneSimple(attributesList, attributesAdapter.getCount() > 0);
            ViewUtils.setVisibleOrGoneSimple(progressBar, showProgress);

            quickActions.setPushListener(pushListener);
            quickActions.setMapListener(mapListener);
        }

    }

    /**
     * The footer viewholder represents the place that contains messages that are shown at the end
     * of a legs stoplist (and therefore the end of journey detail's list).
     */
    public class FooterViewHolder extends ViewHolderBase<Void> {

        public final CustomListView lowerList;
        public final TextView noteText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            lowerList = itemView.findViewById(R.id.rt_lower_lv);
            noteText = itemView.findViewById(de.talnolor.common.R.id.text_note);
        }

        @Override
        public void bind(Void stop) {
            lowerList.setAdapter(hasFooterList ? footerAdapter : null);
            noteText.setText(footerNote);

            ViewUtils.setVisibleOrGoneSimple(lowerList, hasFooterList);
        }
    }

    /**
     * Viewholder for a single stop - first and last stops as well as intermediate stopovers.
     */
    public class StopViewHolder extends ViewHolderBase<StopTextFormatter> implements View.OnClickListener {

        public StopTextFormatter stop;
        public StopLineView stopView;
        final JourneyDetailsAdapter adapter = JourneyDetailsAdapter.this;

        public StopViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            stopView = (StopLineView) itemView;
        }

        @Override
        public void bind(StopTextFormatter stop) {
            this.stop = stop;

            // The index is the formatter's position in stops, so it matches the order setJourney
            // built.
            int stopIndex = stops.indexOf(stop);
            // Only the last stop drops its bottom divider; the others show one when dividers are
            // enabled in resources.
            boolean hideBottomDivider = stopIndex == stops.size() - 1;
            boolean addBottomDivider = !hideBottomDivider
                    && context.getResources().getBoolean(de.talnolor.common.R.bool.haf_dividers_enabled);
            stopView.setShowBottomDivider(addBottomDivider);

            stopView.setStop(stop);
            // The perl goes into the manager at the stop's index, so a row rebound after scrolling
            // lands in the same place; ranges are recomputed after each insert.
            lineHolder.insertView(stopView.perlView, stopIndex);
            lineHolder.updateProgressRanges();

            if (stopView.stopoverButton != null) {
                // The stopover button exists only in some layouts; its listener gets this holder
                // and the stop index.
                stopView.stopoverButton.setOnClickListener(new StopoverClickListener(this, stopIndex));
            }
        }

        /**
         * The click handler must be a JourneyDetailsFragment; the bound stop's options and the
         * clicked view go to its item listener.
         */
        @Override
        public void onClick(View view) {
            ((JourneyDetailsFragment) stopClickHandler).itemListener.onStopClicked(stop.options, view);
        }
    }

    /**
     * Generic holder base type capable of taking a data object bound using {@link #bind(Object)}.
     */
    public abstract class ViewHolderBase<T> extends RecyclerView.ViewHolder {

        public ViewHolderBase(View itemView) {
            super(itemView);
        }

        /**
         * Called from onBindViewHolder with the formatter for the position, or with null for the
         * header and footer.
         */
        public abstract void bind(T t);
    }

    /**
     * Callback for when a stop is clicked.
     */
    public interface StopClickHandler {
    }

    /**
     * Handler for actions of the journey details view.
     */
    public interface ActionHandler {

    }

}
