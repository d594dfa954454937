/*
 * RecyclerView adapter that flattens offer groups and tariff messages into one typed list of
 * items. updateItems rebuilds the list in display order: overview header messages first. Then, for
 * each group, a caption if it has a title, group header messages, one row per offer, group footer
 * messages and a padding footer; overview footer messages come last. Each item's viewType picks
 * the holder built in onCreateViewHolder, and onBindViewHolder hands the item to that holder's
 * onResult, which ignores items of other kinds.
 */
package app.tariff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.messages.MessageMappingParser;
import app.data.push.Group2;
import app.data.push.JourneyInfo;
import app.data.push.Message;
import app.display.ResultCallback;
import app.ui.list.ConnectionListView;
import app.ui.list.CustomListItemAdapter;
import app.ui.list.ItemListLoader;
import app.ui.message.MessageClickListener;

import de.talnolor.android.R;
import de.talnolor.tariff.TariffInfoBoxView;
import de.talnolor.ui.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class TariffOverviewAdapter
        extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Starts empty, so nothing is listed until updateItems has run.
     */
    public List<OverviewItem> items = new ArrayList<>();
    /**
     * May be null: the fragment passes null when its connection data is incomplete.
     */
    public TariffOverviewNavigation navigation;

    public TariffOverviewAdapter(final Context context, final TariffOverviewNavigation navigation) {

        this.context = context;
        this.navigation = navigation;
    }

    /**
     * Adds a messages row only when info is non-null and the message container registered under id
     * yields at least one entry; otherwise the list is left unchanged. The row goes into the list
     * passed in as a parameter, which shadows the items field.
     */
    public final void addMessages(final ArrayList<OverviewItem> items, final JourneyInfo info, final String id) {

        ItemListLoader adapter = null;

        if (info != null) {
            final MessageMappingParser mapping = MessageMappingParser.getInstance(context);
            final ConnectionListView view = new ConnectionListView(context, mapping.containers.get(id), info);
            if (view.getCount() > 0) {
                adapter = view;
            }
        }

        if (adapter != null) {
            items.add(new MessagesItem(adapter));
        }
    }

    public void updateItems(final List<TicketFactory.OfferGroup> groups, final List<Message> messages) {

        // Wraps every message together with the groups as its children, so the overview-level
        // header and footer message rows can draw on both.
        final Group2 messageGroup = new TariffMessageSource(messages, groups);
        final ArrayList<OverviewItem> items = new ArrayList<>();
        addMessages(items, messageGroup, "TariffOverviewHeader");
        for (TicketFactory.OfferGroup group : groups) {
            if (group.title != null) {
                items.add(new HeaderItem(group.title));
            }
            addMessages(items, group, "TariffOverviewGroupHeader");
            // Each offer row keeps its group, so the click listener can receive both.
            for (TicketFactory.TicketOffer offer : group.offers) {
                items.add(new TariffItem(group, offer));
            }
            addMessages(items, group, "TariffOverviewGroupFooter");
            items.add(new FooterItem());
        }
        addMessages(items, messageGroup, "TariffOverviewFooter");
        // The list is swapped in with one assignment once it is complete; no change notification
        // is raised here.
        this.items = items;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {

        return items.get(position).viewType;
    }

    /**
     * Every holder built below extends OverviewViewHolder, so the cast holds; each holder decides
     * from the item's class whether to bind it.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ((OverviewViewHolder)holder).onResult(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The types match the item constructors: 0 HeaderItem, 1 TariffItem, 2 MessagesItem, 3
        // FooterItem. Any other type falls back to the tariff box layout.
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.haf_view_tariff_info_box_caption, parent, false);
                viewHolder = new CaptionViewHolder((TextView)view.findViewById(de.talnolor.common.R.id.caption_tariff_infobox_group));
                break;
            case 1:
                view = inflater.inflate(R.layout.haf_tariff_info_box, parent, false);
                viewHolder = new TariffInfoBoxViewHolder((TariffInfoBoxView)view.findViewById(de.talnolor.common.R.id.content_tariff_infobox_group));
                break;
            case 2:
                view = inflater.inflate(R.layout.haf_tariff_messages, parent, false);
                viewHolder = new MessagesViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.haf_view_tariff_info_box_padding, parent, false);
                // The padding footer needs no binding, so the base holder with its empty onResult
                // is enough.
                viewHolder = new OverviewViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.haf_tariff_info_box, parent, false);
                viewHolder = new TariffInfoBoxViewHolder((TariffInfoBoxView)view.findViewById(de.talnolor.common.R.id.content_tariff_infobox_group));
        }
        return viewHolder;
    }

    /**
     * Empty marker type; TariffOverviewArgs implements it to carry the screen's navigation data.
     */
    public interface TariffOverviewNavigation {

    }

    public final class TariffInfoBoxViewHolder extends OverviewViewHolder {
        public TariffInfoBoxView infoBox;
        /** The adapter whose row this is (its navigation handles the taps). */
        public final TariffOverviewAdapter adapter = TariffOverviewAdapter.this;

        public TariffInfoBoxViewHolder(final TariffInfoBoxView infoBox) {

            super(infoBox);
            this.infoBox = infoBox;
        }

        @Override
        public void onResult(final OverviewItem item) {

            // Items of other kinds leave the box unchanged.
            if (item instanceof TariffItem) {
                final TariffItem tariffItem = (TariffItem)item;
                final TicketFactory.OfferGroup offerGroup = tariffItem.group;
                final TicketFactory.TicketOffer offer = tariffItem.offer;
                this.infoBox.setTariffInfoBox(offer);
                // A new listener is set on every bind, so a recycled box always reports the offer
                // it now shows.
                this.infoBox.setOnClickListener(new TariffInfoClickListener(this, offerGroup, offer));
            }
        }
    }

    public static final class MessagesViewHolder
            extends OverviewViewHolder {
        public CustomListView messageList;

        public MessagesViewHolder(final View view) {

            super(view);
            this.messageList = view.findViewById(de.talnolor.common.R.id.message_list);
        }

        @Override
        public void onResult(final OverviewItem item) {
            if (!(item instanceof MessagesItem)) {
                return;
            }
            // Each bind attaches the item's prebuilt adapter and a fresh message click listener to
            // the list.
            this.messageList.setAdapter(((MessagesItem)item).adapter);
            CustomListView customListView = this.messageList;
            customListView.setOnItemClickListener(new MessageClickListener(customListView.getContext()));
        }
    }

    /**
     * Type 2 row holding a list adapter that addMessages only creates when it has entries.
     */
    public class MessagesItem
            extends OverviewItem {
        public final CustomListItemAdapter adapter;

        public MessagesItem(final CustomListItemAdapter adapter) {

            super(2);
            this.adapter = adapter;
        }

    }

    public static final class CaptionViewHolder
            extends OverviewViewHolder {
        public TextView caption;

        public CaptionViewHolder(final TextView textView) {

            super(textView);
            this.caption = textView;
        }

        @Override
        public void onResult(final OverviewItem item) {

            if (item instanceof HeaderItem) {
                this.caption.setText(((HeaderItem)item).title);
            }
        }
    }

    public class HeaderItem
            extends OverviewItem {
        public final String title;

        public HeaderItem(final String title) {

            super(0);
            this.title = title;
        }

    }

    /**
     * Group2 view over the flat message list that exposes the offer groups as its children;
     * getMessage uses its argument as a list index.
     */
    public static class TariffMessageSource
            implements Group2 {
        public final List<Message> messages;
        public final List<TicketFactory.OfferGroup> groups;

        public TariffMessageSource(final List<Message> messages, final List<TicketFactory.OfferGroup> groups) {

            this.messages = messages;
            this.groups = groups;
        }

        @Override
        public List<? extends JourneyInfo> getChildren() {

            return groups;
        }

        @Override
        public Message getMessage(final int messageId) {

            return messages.get(messageId);
        }

        @Override
        public int getMessageCount() {

            return messages.size();
        }
    }

    public class TariffItem
            extends OverviewItem {
        public final TicketFactory.OfferGroup group;
        public final TicketFactory.TicketOffer offer;

        public TariffItem(final TicketFactory.OfferGroup group, final TicketFactory.TicketOffer offer) {

            super(1);
            this.group = group;
            this.offer = offer;
        }

    }

    public class FooterItem
            extends OverviewItem {

        public FooterItem() {

            super(3);
        }

    }

    /**
     * Base for all rows; viewType is fixed by each subclass's constructor and selects the holder
     * layout.
     */
    public class OverviewItem {
        public final int viewType;

        public OverviewItem(final int viewType) {

            this.viewType = viewType;
        }
    }

    public static class OverviewViewHolder
            extends RecyclerView.ViewHolder
            implements ResultCallback<OverviewItem> {

        public OverviewViewHolder(final View itemView) {

            super(itemView);
        }

        /**
         * Does nothing by default; subclasses bind only items of their own kind.
         */
        public void onResult(final OverviewItem item) {
        }
    }
}
