/*
 * Builds a grouped list of push subscriptions on TreeAdapter from group headers, subscription
 * rows, footer buttons and spacers, chosen by each node's view type. Each holder's bind fills its
 * views from the node. Subscription rows also attach one click listener per button, and those
 * listeners read the holder's current node on every tap, so recycled holders act on their new row.
 * The diff treats header and button nodes as stable items and leaves subscription identity and
 * content to the SubscriptionItem subclass. ExpandClickListener uses the listener passed in to
 * scroll to a tapped row.
 */
package app.push.subscriptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.TreeAdapter;
import app.display.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.OptionDescriptionView;

import java.util.Objects;

public class SubscriptionListAdapter extends TreeAdapter {
    /**
     * ExpandClickListener casts this to RecyclerHolder to reach its RecyclerView. If it is null,
     * the scroll is skipped.
     */
    public final SubscriptionListener listener;

    public interface SubscriptionListener {
    }

    public static class HeaderViewHolder extends TreeAdapter.ViewHolder {
        public final TextView titleText;

        public HeaderViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(de.talnolor.common.R.id.text_title);
        }

        @Override
        public void bind(TreeAdapter.TreeNode rawItem) {
            // Only group nodes are bound, and their payload must be a String or the cast throws.
            if (rawItem instanceof SelectableGroup) {
                this.titleText.setText((String) ((SelectableGroup) rawItem).payload);
            }
        }
    }

    public static class FooterViewHolder extends TreeAdapter.ViewHolder {
        public final Button addButton;

        public FooterViewHolder(View view) {
            super(view);
            this.addButton = (Button) view.findViewById(R.id.button_add);
        }

        @Override
        public void bind(TreeAdapter.TreeNode rawItem) {
            // The payload becomes the label and the node's action becomes the click listener,
            // replacing whatever a recycled holder had.
            if (rawItem instanceof ButtonItem) {
                this.addButton.setText((CharSequence) ((ButtonItem) rawItem).payload);
                this.addButton.setOnClickListener(((ButtonItem) rawItem).action);
            }
        }
    }

    public class SubscriptionViewHolder extends TreeAdapter.ViewHolder {
        /**
         * Lets ExpandClickListener reach the adapter's listener for scrolling.
         */
        final SubscriptionListAdapter adapter = SubscriptionListAdapter.this;
        public final Button alternativesButton;
        public final TextView arrivalText;
        public final TextView badgeText;
        public final Button deleteButton;
        public final TextView departureText;
        public final OptionDescriptionView optionsDescription;
        public final OptionDescriptionView flagDescription;
        public final ImageView expandIcon;
        public final View container;
        public final ImageView typeIcon;
        public final TextView subText;
        public final View expandedArea;
        public final Button detailsButton;
        public final Button editButton;
        public final Button messagesButton;
        public final View divider;

        /**
         * Every id is looked up once per holder. bind dereferences all of them without null
         * checks, so the entry layout must contain each one.
         */
        public SubscriptionViewHolder(View view) {
            super(view);
            this.container = view.findViewById(de.talnolor.common.R.id.container_subscr);
            this.typeIcon = (ImageView) view.findViewById(de.talnolor.common.R.id.image_subscr_type);
            this.departureText = (TextView) view.findViewById(de.talnolor.common.R.id.text_subscr_departure);
            this.arrivalText = (TextView) view.findViewById(de.talnolor.common.R.id.text_subscr_arrival);
            this.subText = (TextView) view.findViewById(de.talnolor.common.R.id.text_subscr_sub);
            this.optionsDescription = (OptionDescriptionView) view.findViewById(de.talnolor.common.R.id.options_description);
            this.flagDescription = (OptionDescriptionView) view.findViewById(de.talnolor.common.R.id.flag_description);
            this.badgeText = (TextView) view.findViewById(de.talnolor.common.R.id.text_subscr_badge);
            this.expandIcon = (ImageView) view.findViewById(de.talnolor.common.R.id.image_subscr_expand);
            this.expandedArea = view.findViewById(de.talnolor.common.R.id.container_subscr_expanded_area);
            this.messagesButton = (Button) view.findViewById(de.talnolor.common.R.id.btn_subscr_messages);
            this.detailsButton = (Button) view.findViewById(de.talnolor.common.R.id.btn_subscr_details);
            this.alternativesButton = (Button) view.findViewById(de.talnolor.common.R.id.btn_subscr_alternatives);
            this.editButton = (Button) view.findViewById(de.talnolor.common.R.id.btn_subscr_edit);
            this.deleteButton = (Button) view.findViewById(de.talnolor.common.R.id.btn_subscr_delete);
            this.divider = view.findViewById(R.id.divider);
        }

        @Override
        public void bind(TreeAdapter.TreeNode rawItem) {
            if (rawItem instanceof SubscriptionItem) {
                SubscriptionItem item = (SubscriptionItem) rawItem;
                // Tapping anywhere on the row container toggles its expansion.
                this.container.setOnClickListener(new ExpandClickListener(this));
                this.container.setContentDescription(item.getAccessibilityText());
                // A missing icon gets the missing-image background colour, and
                // setImageDrawable(null) clears any image left over from a recycled row.
                this.typeIcon.setBackgroundColor(this.itemView.getContext().getColor(item.getIcon() == null ? de.talnolor.common.R.color.online_image_background_missing : de.talnolor.common.R.color.online_image_background));
                this.typeIcon.setImageDrawable(item.getIcon());
                ViewUtils.setTextOnly(this.departureText, item.getTitle());
                ViewUtils.setTextOnly(this.arrivalText, item.getDestinationName());
                ViewUtils.setTextOnly(this.subText, item.getSummary());
                // Styles other than 0 and 1 leave the text appearance unchanged, so a recycled
                // holder keeps the previous row's style.
                switch (item.getStyle()) {
                    case 0:
                        this.subText.setTextAppearance(this.itemView.getContext(), R.style.HaCon_Text_Push_Sub);
                        break;
                    case 1:
                        this.subText.setTextAppearance(this.itemView.getContext(), R.style.HaCon_Text_Push_SubRss);
                        break;
                }
                // Each description is shown or hidden by the item's own visibility value, and its
                // text is set even when it is hidden.
                this.flagDescription.setVisibility(item.getFlagVisibility());
                this.flagDescription.setDescriptionText(item.getDescription());
                this.optionsDescription.setVisibility(item.getOptionsVisibility());
                this.optionsDescription.setDescriptionText(item.getOptionsText());
                // hasBadge decides visibility and getBadgeIcon decides the background. Passing 0
                // as the background resource removes it, so a visible badge can have no
                // background.
                ViewUtils.setVisibleOrGoneSimple(this.badgeText, item.hasBadge());
                this.badgeText.setBackgroundResource(item.getBadgeIcon());
                // The icon, the enabled state and the visibility of the expanded area all follow
                // the item's expanded flag at bind time.
                this.expandIcon.setImageDrawable(this.itemView.getContext().getDrawable(item.expanded ? R.drawable.haf_ic_collapse : de.talnolor.common.R.drawable.haf_ic_expand));
                this.expandedArea.setEnabled(item.expanded);
                ViewUtils.setVisibleOrGoneSimple(this.expandedArea, item.expanded);
                // Each button is shown or hidden by the item's canShow check but gets its listener
                // either way. The listeners forward taps to the item's action handler.
                ViewUtils.setVisibleOrGoneSimple(this.messagesButton, item.canShowMessages());
                this.messagesButton.setOnClickListener(new MessagesClickListener(this));
                ViewUtils.setVisibleOrGoneSimple(this.detailsButton, item.canShowDetails());
                this.detailsButton.setOnClickListener(new DetailsClickListener(this));
                ViewUtils.setVisibleOrGoneSimple(this.alternativesButton, item.canShowAlternatives());
                this.alternativesButton.setOnClickListener(new AlternativesClickListener(this));
                ViewUtils.setVisibleOrGoneSimple(this.editButton, item.canShowEdit());
                this.editButton.setOnClickListener(new EditClickListener(this));
                ViewUtils.setVisibleOrGoneSimple(this.deleteButton, item.canShowDelete());
                this.deleteButton.setOnClickListener(new DeleteClickListener(this));
                // The divider follows the item's showDivider flag.
                ViewUtils.setVisibleOrGoneSimple(this.divider, item.showDivider);
            }
        }
    }

    public SubscriptionListAdapter(SubscriptionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean areItemsTheSame(TreeAdapter.TreeNode oldItem, TreeAdapter.TreeNode newItem) {
        // Headers and buttons count as the same item whatever the new node is, which keeps their
        // rows in place. A change of type is then caught by the viewType check in
        // areContentsTheSame.
        if ((oldItem instanceof SelectableGroup) || (oldItem instanceof ButtonItem)) {
            return true;
        }
        // Subscription identity is left to the subclass; for example, PushAboItem compares
        // subscription ids.
        if ((oldItem instanceof SubscriptionItem) && (newItem instanceof SubscriptionItem)) {
            return ((SubscriptionItem) oldItem).isSameItem((SubscriptionItem) newItem);
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(TreeAdapter.TreeNode oldItem, TreeAdapter.TreeNode newItem) {
        // The same node object is always equal, and nodes with different view types are never
        // equal.
        if (oldItem == newItem) {
            return true;
        }
        if (oldItem.viewType != newItem.viewType) {
            return false;
        }
        if ((oldItem instanceof SelectableGroup) && (newItem instanceof SelectableGroup)) {
            // Headers compare their titles and buttons compare their labels; the button action is
            // not compared.
            return Objects.equals((String) ((SelectableGroup) oldItem).payload, (String) ((SelectableGroup) newItem).payload);
        } else if ((oldItem instanceof ButtonItem) && (newItem instanceof ButtonItem)) {
            return Objects.equals((CharSequence) ((ButtonItem) oldItem).payload, (CharSequence) ((ButtonItem) newItem).payload);
        } else if ((oldItem instanceof SubscriptionItem) && (newItem instanceof SubscriptionItem)) {
            // Subscription rows compare through isContentEqual, which PushAboItem extends with its
            // texts and badge.
            return ((SubscriptionItem) oldItem).isContentEqual((SubscriptionItem) newItem);
        } else {
            return false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Type 1 is a header, 2 a subscription entry (the type SubscriptionItem uses), 3 a footer
        // button and 4 a spacer with a plain holder. Any other type gets an empty View, so
        // creation does not fail.
        switch (viewType) {
            case 1:
                view = layoutInflater.inflate(R.layout.haf_view_push_subscription_header, parent, false);
                return new HeaderViewHolder(view);
            case 2:
                view = layoutInflater.inflate(R.layout.haf_view_push_subscription_entry, parent, false);
                return new SubscriptionViewHolder(view);
            case 3:
                view = layoutInflater.inflate(R.layout.haf_view_push_subscription_footer, parent, false);
                return new FooterViewHolder(view);
            case 4:
                view = layoutInflater.inflate(R.layout.haf_view_push_subscription_spacer, parent, false);
                return new TreeAdapter.ViewHolder(view);
            default:
                view = new View(parent.getContext());
                return new TreeAdapter.ViewHolder(view);
        }
    }
}
