/*
 * Base tree node for a subscription row, holding its typed payload and the row's expand, divider
 * and action-handler state. Subclasses supply the texts, icons, badge and button visibility that
 * SubscriptionListAdapter binds. They also supply the identity and content checks its diff uses.
 */
package app.push.subscriptions;

import android.graphics.drawable.Drawable;

import app.ui.list.TreeAdapter;

public abstract class SubscriptionItem<T> extends TreeAdapter.TreeNode {
    /**
     * May be null, in which case the button click listeners ignore taps.
     */
    public SubscriptionActions<T> actions;
    public boolean expanded;
    /**
     * ExpandClickListener casts this to SelectableGroup.EmptyCallback to reach the group. If it is
     * null, the group handling is skipped.
     */
    public ExpandListener expandListener;
    public boolean showDivider;
    /**
     * The row's data as its own type (the tree node holds it as an Object).
     */
    public final T payload;

    public interface ExpandListener {
    }

    public interface SubscriptionActions<T> {
        void onAlternativesClick(T t);

        void onDeleteClick(T t);

        void onDetailsClick(T t);

        void onEditClick(T t);

        void onMessagesClick(T t);
    }

    public abstract boolean canShowAlternatives();

    public abstract boolean canShowDelete();

    public abstract boolean canShowDetails();

    public abstract boolean canShowEdit();

    public abstract boolean canShowMessages();

    public abstract String getAccessibilityText();

    public abstract int getBadgeIcon();

    public abstract CharSequence getDescription();

    public abstract String getDestinationName();

    public abstract int getFlagVisibility();

    public abstract Drawable getIcon();

    public abstract CharSequence getOptionsText();

    public abstract int getOptionsVisibility();

    public abstract String getSummary();

    public abstract int getStyle();

    public abstract String getTitle();

    public abstract boolean hasBadge();

    /**
     * Base content check for the row state this class owns; subclasses add their own fields.
     */
    public boolean isContentEqual(SubscriptionItem other) {
        return this.expanded == other.expanded && this.showDivider == other.showDivider;
    }

    public abstract boolean isSameItem(SubscriptionItem subscriptionItem);

    public SubscriptionItem(T payload) {
        // View type 2 makes SubscriptionListAdapter inflate the subscription entry layout.
        super(2, payload);
        this.payload = payload;
    }
}
