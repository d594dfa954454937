/*
 * Turns a tariff result into a tree of list nodes and binds them to RecyclerView holders. Each
 * fare group becomes a caption node whose children are its fares, an optional remark and message
 * boxes, followed by a padding node; journey-level message boxes and a filter spacer surround the
 * groups. updateItems rebuilds the tree from fareSets, the current filter and noResultsMessage;
 * the constructor calls it once, and later changes to these fields show only after another call.
 * The list mode decides grouping and expansion. The diff callbacks compare nodes by view type,
 * expanded state, parent and index, and each holder's bind ignores nodes of any other class.
 */
package app.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.config.messages.MessageMappingParser;
import app.data.push.JourneyInfo;
import app.data.push.Message;
import app.display.ViewUtils;
import app.tariff.filter.TariffFilterSelections;
import app.ui.list.ConnectionListView;
import app.ui.list.CustomListItemAdapter;
import app.ui.list.ItemListLoader;
import app.ui.list.TreeAdapter;
import app.ui.message.MessageClickListener;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.tariff.TariffCaptionView;
import de.talnolor.tariff.TariffEntryView;
import de.talnolor.ui.view.CustomListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TariffListAdapter extends TreeAdapter {

    /**
     * View type ids for tree nodes. The root node uses 0, which onCreateViewHolder handles in its
     * default branch.
     */
    private static final int ITEM_VIEW_TYPE_MESSAGES = 1;
    private static final int ITEM_VIEW_TYPE_GROUP = 2;
    private static final int ITEM_VIEW_TYPE_GROUP_MESSAGES = 3;
    private static final int ITEM_VIEW_TYPE_ITEM = 4;
    private static final int ITEM_VIEW_TYPE_REMARK = 5;
    private static final int ITEM_VIEW_TYPE_PADDING = 6;
    private static final int ITEM_VIEW_TYPE_FILTER_SPACE = 7;
    private static final int ITEM_VIEW_TYPE_NO_RESULTS = 8;

    /**
     * Set by updateItems; true when at least one group kept a fare after filtering.
     */
    public boolean hasItems;
    /**
     * Payload of the no-results node, read at updateItems time; null makes ErrorViewHolder show
     * its default text.
     */
    public String noResultsMessage;

    public boolean simpleLayout;

    /**
     * index is the position in the source data (a fare within its group, a group within fareSets,
     * or a decoration slot), not the list position. areContentsTheSame compares it.
     */
    public class IndexedItem extends TreeNode {
        public final int index;

        public IndexedItem(int viewType, Object payload, int index) {
            super(viewType, payload);
            this.index = index;
        }
    }

    public class FareSetItem extends IndexedItem {
        public FareSetItem(TicketFactory.FareGroup set, int index) {
            super(ITEM_VIEW_TYPE_GROUP, set, index);
        }
    }

    public class FareItem extends IndexedItem {
        public FareItem(TicketFactory.TariffDetail item, int index) {
            super(ITEM_VIEW_TYPE_ITEM, item, index);
        }
    }

    /**
     * Group-level message boxes get their own view type so they can use a separate layout.
     */
    public class MessageListItem extends IndexedItem {
        public MessageListItem(CustomListItemAdapter adapter, int index, boolean isTariffMessageList) {
            super(isTariffMessageList ? ITEM_VIEW_TYPE_GROUP_MESSAGES : ITEM_VIEW_TYPE_MESSAGES, adapter, index);
        }
    }

    public class HeaderItem extends TreeNode {
        public HeaderItem(String headerText) {
            super(ITEM_VIEW_TYPE_REMARK, headerText);
        }
    }

    /**
     * Carries its group's index, so a padding node matches the padding after the same group.
     */
    public class PaddingItem extends IndexedItem {

        public PaddingItem(int index) {
            super(ITEM_VIEW_TYPE_PADDING, null, index);
        }
    }

    public class TariffEntryHolder extends ViewHolder {

        public TariffEntryView entryView;

        public TariffEntryHolder(View itemView) {
            super(itemView);
            entryView = (TariffEntryView) itemView;
        }

        @Override
        public void bind(TreeNode node) {
            if (!(node instanceof FareItem)) {
                return;
            }
            // One link listener serves both the tariff click and the additional info click.
            entryView.setTariffDefinition((TicketFactory.TariffDetail) ((FareItem) node).payload, true);
            entryView.setTariffClickListener(tariffClickListener);
            entryView.setAdditionalInfoClickListener(tariffClickListener);
        }
    }

    public class FareSetHolder extends ViewHolder {

        public TariffCaptionView captionView;
        public ImageView expandIndicator;

        public FareSetHolder(View itemView) {
            super(itemView);
            this.captionView = (TariffCaptionView) itemView;
            this.expandIndicator = itemView.findViewById(de.talnolor.common.R.id.image_tariffgroup_expand_indicator);
        }

        /**
         * Shows the icon and switches both its image and its accessibility text between the
         * expanded and collapsed forms.
         */
        public final void updateExpandIndicator(ImageView icon, boolean expanded) {
            if (icon == null) {
                return;
            }
            icon.setVisibility(View.VISIBLE);
            String description = expanded ? icon.getContext().getString(de.talnolor.common.R.string.haf_descr_information_hide)
                    : icon.getContext().getString(de.talnolor.common.R.string.haf_descr_information_show);
            icon.setContentDescription(description);
            icon.setImageResource(expanded ? R.drawable.haf_ic_collapse : de.talnolor.common.R.drawable.haf_ic_expand);
        }

        @Override
        public void bind(TreeNode node) {
            if (!(node instanceof FareSetItem)) {
                return;
            }

            TicketFactory.FareGroup fareSet = (TicketFactory.FareGroup) ((FareSetItem) node).payload;
            captionView.setCaptionText(fareSet.name);
            captionView.setIcon(fareSet.iconName);
            // In simple layout the group description goes into the caption, and updateItems leaves
            // out the separate remark node.
            if (simpleLayout) {
                captionView.setTextDescription(fareSet.description);
                captionView.setSimpleStyle(true);
            }
            // The click handler and indicator are only set up when groups can collapse; otherwise
            // all groups stay expanded.
            if (expandable) {
                updateExpandIndicator(expandIndicator, node.expanded);
                captionView.setOnClickListener(new TariffGroupClickListener(this));
            }
            captionView.setMessages(fareSet);
        }
    }

    public class MessageListHolder extends ViewHolder {

        public CustomListView messageList;

        public MessageListHolder(View itemView) {
            super(itemView);
            this.messageList = itemView.findViewById(de.talnolor.common.R.id.message_list);
        }

        @Override
        public void bind(TreeNode node) {
            if (!(node instanceof MessageListItem)) {
                return;
            }
            messageList.setAdapter((CustomListItemAdapter) ((MessageListItem) node).payload);
            // A new click listener is attached on every bind.
            messageList.setOnItemClickListener(new MessageClickListener(context));
        }
    }

    public class RemarkHolder extends ViewHolder {

        public TextView captionText;

        public RemarkHolder(View itemView) {
            super(itemView);
            this.captionText = itemView.findViewById(de.talnolor.common.R.id.text_tariff_caption);
        }

        @Override
        public void bind(TreeNode node) {
            if (!(node instanceof HeaderItem)) {
                return;
            }
            ViewUtils.setTextAppearance(captionText, R.style.HaCon_Text_Tariff_Remark);
            captionText.setText((String) ((HeaderItem) node).payload);
        }
    }

    public class ErrorViewHolder extends ViewHolder {

        public TextView errorText;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            this.errorText = itemView.findViewById(de.talnolor.common.R.id.text_tariff_error_text);
        }

        @Override
        public void bind(TreeNode node) {
            // The payload is the noResultsMessage captured at the last updateItems call.
            if (node.payload != null) {
                errorText.setText(node.payload.toString());
            } else {
                errorText.setText(de.talnolor.common.R.string.haf_tariff_no_filter_results);
            }
        }
    }

    public final TariffEntryView.LinkListener tariffClickListener;
    /**
     * Either the result's groups as they are, one merged group in UNGROUPED mode, or an empty list
     * when no result was given.
     */
    public final List<TicketFactory.FareGroup> fareSets;
    public final boolean autoExpandFirst;
    public final boolean expandable;

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Journey-level data used for the box header and footers around all groups.
     */
    public final JourneyInfo tariffBox;
    /**
     * When false, addBoxDecoration adds no message boxes at all.
     */
    public final boolean hasTariffDetails;
    /**
     * Null turns off both fare filtering and the filter spacer node.
     */
    public TariffFilterSelections filter;
    public final TreeNode rootItem = new TreeNode(0, null);

    public TariffListAdapter(Context context, @Nullable TicketFactory.TariffResult tariffSet, @Nullable JourneyInfo tariffBox,
                             boolean hasTariffDetails, TariffFilterSelections tariffFilter, TariffEntryView.LinkListener tariffClickListener, MainConfig.TariffListMode mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Example: a null result gives an empty list, so updateItems produces only the no-results
        // node; UNGROUPED flattens; every other mode keeps the groups.
        this.fareSets = tariffSet == null ? new ArrayList<TicketFactory.FareGroup>() : mode != MainConfig.TariffListMode.UNGROUPED ? tariffSet.groups : groupTariffSet(tariffSet);
        this.tariffBox = tariffBox;
        this.hasTariffDetails = hasTariffDetails;
        this.filter = tariffFilter;
        this.tariffClickListener = tariffClickListener;
        this.autoExpandFirst = mode == MainConfig.TariffListMode.AUTO_EXPAND_FIRST;
        // AUTO_EXPAND_FIRST implies expandable, so its groups also get the expand indicator and
        // click handler.
        this.expandable = mode == MainConfig.TariffListMode.EXPANDABLE || this.autoExpandFirst;
        this.simpleLayout = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE;

        // The root is registered before updateItems fills it with children.
        setRoot(rootItem, false);
        updateItems();
    }

    /**
     * Concatenates the fares and then the messages of all groups, in group order, into one group.
     * Example: groups with 3 and 2 fares yield one group of 5 fares.
     */
    private static List<TicketFactory.FareGroup> groupTariffSet(TicketFactory.TariffResult tariffSet) {
        List<TicketFactory.TariffDetail> tariffs = new ArrayList<>();
        List<Message> remarks = new ArrayList<>();
        for (TicketFactory.FareGroup fareSet : tariffSet.groups) {
            tariffs.addAll(fareSet.fares);
            for (int i = 0; i < fareSet.getMessageCount(); i++) {
                remarks.add(fareSet.getMessage(i));
            }
        }
        return Collections.singletonList(new TicketFactory.FareGroup(null, null, tariffs, null, remarks));
    }

    @Override
    public boolean areItemsTheSame(TreeNode oldItemData, TreeNode newItemData) {
        // A no-results node is the same item only if equal; a group node only if its expanded
        // state is unchanged; every other pair counts as the same item, leaving the decision to
        // areContentsTheSame.
        if (oldItemData.viewType == ITEM_VIEW_TYPE_NO_RESULTS) {
            return oldItemData.equals(newItemData);
        }

        if (oldItemData instanceof FareSetItem) {
            return oldItemData.expanded == newItemData.expanded;
        }

        return true;
    }

    @Override
    public boolean areContentsTheSame(TreeNode oldItemData, TreeNode newItemData) {
        if (oldItemData == newItemData) {
            return true;
        }

        if (oldItemData.viewType != newItemData.viewType) {
            // view type has to be the same
            return false;
        }

        if (oldItemData.viewType == ITEM_VIEW_TYPE_FILTER_SPACE
                || oldItemData.viewType == ITEM_VIEW_TYPE_NO_RESULTS) {
            // no content
            return true;
        }

        // Recurses up the tree. Example: fare 2 under group 1 and fare 2 under group 3 have
        // parents with different indices, so the fare counts as changed.
        if (oldItemData.parent != null && !areContentsTheSame(oldItemData.parent, newItemData.parent)) {
            // parent different than new one
            // e.g. items under fareSet where fareSet might be expanded or got a new index
            return false;
        }

        // Remark nodes are not indexed, so they always count as changed and are rebound.
        if (oldItemData instanceof IndexedItem && newItemData instanceof IndexedItem) {
            return ((IndexedItem) oldItemData).index == ((IndexedItem) newItemData).index;
        } else {
            return false;
        }
    }

    /**
     * Adds a message box named by tlmName from the message mapping, but only when details are
     * enabled, data is given and the box has at least one row.
     */
    public final void addBoxDecoration(List<TreeNode> target, JourneyInfo tariffBox, String tlmName, int index, boolean inFareSet) {
        ItemListLoader messages = null;
        if (hasTariffDetails && tariffBox != null) {
            MessageMappingParser mappingParser = MessageMappingParser.getInstance(context);
            ItemListLoader box = new ConnectionListView<>(context, mappingParser.containers.get(tlmName), tariffBox);
            if (box.getCount() > 0) {
                messages = box;
            }
        }
        if (messages == null) {
            return;
        }
        // Slot 0 goes to the front and any other slot is appended. The call order therefore fixes
        // the final order: a header called with 0 even lands above an existing remark.
        int insertIndex = index == 0 ? 0 : target.size();
        target.add(insertIndex, new MessageListItem(messages, index, inFareSet));
    }

    /**
     * Rebuilds all children of the root; the diff callbacks then decide which rows rebind.
     */
    public void updateItems() {
        List<TreeNode> fareSetItems = new LinkedList<>();
        boolean first = true;
        for (int i = 0; i < fareSets.size(); i++) {
            TicketFactory.FareGroup fareSet = fareSets.get(i);
            List<TreeNode> fareItems = new LinkedList<>();
            List<TicketFactory.TariffDetail> itemsFromService = fareSet.fares;
            for (int j = 0; j < itemsFromService.size(); j++) {
                // Example: with filter class "2", a fare with class ["1"] is skipped, one with
                // ["1","2"] is kept, and one with no class entry or an empty list is kept.
                if (filter != null) {
                    // skip fares that have values for a filtered key but not the selected one
                    TicketFactory.TariffDetail item = itemsFromService.get(j);
                    boolean matches = true;
                    for (Map.Entry<String, String> entry : filter.selectedValues.entrySet()) {
                        List<String> values = item.extras.get(entry.getKey());
                        if (values != null && !values.isEmpty() && !values.contains(entry.getValue())) {
                            matches = false;
                            break;
                        }
                    }
                    if (!matches) {
                        continue;
                    }
                }
                // The original index j is kept even when earlier fares were filtered out, so a
                // fare keeps its identity as the filter changes.
                fareItems.add(new FareItem(itemsFromService.get(j), j));
            }
            // Remarks and group boxes are only added to groups that kept at least one fare; empty
            // groups disappear with their padding.
            if (!fareItems.isEmpty()) {
                String infoText = simpleLayout ? null : fareSet.description;
                if (infoText != null) {
                    fareItems.add(0, new HeaderItem(infoText));
                }
                addBoxDecoration(fareItems, fareSet, "TariffDetailsFareSetHeader", 0, true);
                addBoxDecoration(fareItems, fareSet, "TariffDetailsFareSetFooter", 1, true);
            }
            if (!fareItems.isEmpty()) {
                TreeNode fareSetItem = new FareSetItem(fareSet, i);
                fareSetItem.setChildren(fareItems);
                // Collapsible groups start expanded only when they are the first surviving group
                // in AUTO_EXPAND_FIRST mode or when their name is empty; in non-collapsible modes
                // every group is expanded.
                fareSetItem.setExpanded(!expandable || (first && autoExpandFirst) || TextUtils.isEmpty(fareSet.name));
                fareSetItems.add(fareSetItem);
                fareSetItems.add(new PaddingItem(i));
                first = false;
            }
        }

        hasItems = !fareSetItems.isEmpty();
        if (!hasItems) {
            // The no-results node replaces everything; no boxes or filter spacer are added in that
            // case.
            fareSetItems.add(new TreeNode(ITEM_VIEW_TYPE_NO_RESULTS, noResultsMessage));
        } else {
            // Resulting order: filter spacer, box header, groups with paddings, box footer,
            // footer. The spacer goes in last at index 0 so it stays above the box header.
            addBoxDecoration(fareSetItems, tariffBox, "TariffDetailsBoxHeader", 0, false);
            addBoxDecoration(fareSetItems, tariffBox, "TariffDetailsBoxFooter", 1, false);
            addBoxDecoration(fareSetItems, tariffBox, "TariffDetailsFooter", 2, false);
            if (filter != null) {
                fareSetItems.add(0, new TreeNode(ITEM_VIEW_TYPE_FILTER_SPACE, null));
            }
        }

        rootItem.setChildren(fareSetItems);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Without an animator, rebuilds and expand toggles change rows at once instead of
        // animating them.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case ITEM_VIEW_TYPE_GROUP:
                return new FareSetHolder(new TariffCaptionView(context));
            case ITEM_VIEW_TYPE_ITEM:
                // The layout mode is read from the config here, not from simpleLayout.
                return new TariffEntryHolder(TariffEntryView.getInstance(context, MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE));
            case ITEM_VIEW_TYPE_REMARK:
                itemView = inflater.inflate(R.layout.haf_view_tariff_remark_text_view, parent, false);
                return new RemarkHolder(itemView);
            case ITEM_VIEW_TYPE_PADDING:
                int padding = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE ? R.layout.haf_view_tariff_padding_simple : R.layout.haf_view_tariff_padding;
                itemView = inflater.inflate(padding, parent, false);
                return new ViewHolder(itemView);
            case ITEM_VIEW_TYPE_GROUP_MESSAGES: // fallthrough
            case ITEM_VIEW_TYPE_MESSAGES:
                int resourceId;
                // Journey-level messages always use one layout; group messages pick the simple or
                // regular layout by mode.
                if (viewType == ITEM_VIEW_TYPE_MESSAGES) {
                    resourceId = R.layout.haf_tariff_messages;
                } else {
                    resourceId = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE ? R.layout.haf_tariff_group_messages_simple : R.layout.haf_tariff_group_messages;
                }
                itemView = inflater.inflate(resourceId, parent, false);
                return new MessageListHolder(itemView);
            case ITEM_VIEW_TYPE_FILTER_SPACE:
                itemView = inflater.inflate(R.layout.haf_view_tariff_list_header, parent, false);
                return new ViewHolder(itemView);
            case ITEM_VIEW_TYPE_NO_RESULTS:
                itemView = inflater.inflate(R.layout.haf_view_tariff_list_no_results, parent, false);
                return new ErrorViewHolder(itemView);

            default:
                // Unknown types, including the root's 0, get an empty view.
                return new ViewHolder(new View(context));
        }
    }
}
