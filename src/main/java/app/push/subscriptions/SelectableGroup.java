package app.push.subscriptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import app.ui.list.TreeAdapter;
import app.ui.list.TreeAdapter.TreeNode;

import app.navigation.TalnolorConfig;

import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A {@link TreeAdapter.TreeNode} subclass for displaying
 * a list of subscriptions as a selectable group. To use,
 * combine multiple groups in a {@link TreeAdapter}.
 */
public final class SelectableGroup<T> extends TreeAdapter.TreeNode {

    // initial data
    public final String title;
    public final ItemFactory<T> itemFactory;
    public final GroupListener<T> listener;
    public final int index;

    // internal data
    public final List<SubscriptionItem<T>> items;

    /**
     * Create a new group node that has subscription items as children.
     *
     * @param uniqueId the id of this node
     * @param title the title of this group
     * @param itemFactory a factory for creating the subscription items
     * @param listener a handler for subscription items in the list
     * @param index index in the active group list
     */
    @UiThread
    @SuppressWarnings("CodeBlock2Expr")
    public SelectableGroup(@NonNull String uniqueId, @NonNull String title, @NonNull ItemFactory<T> itemFactory, @NonNull GroupListener<T> listener, int index) {
        // The number 1 and the uniqueId go to the TreeNode constructor unchanged; the child nodes
        // added in rebuildItems pass 3 and 4 there instead.
        super(1, uniqueId);
        this.title = title;
        this.itemFactory = itemFactory;
        this.listener = listener;
        this.index = index;
        // The list must exist before rebuildItems runs below, because rebuildItems first scans it
        // for an expanded item.
        this.items = new ArrayList<>();
        // generate default elements
        rebuildItems(Collections.emptyList(), null);
    }

    /**
     * Call this method to submit a list of subscription items to
     * the {@link GroupListener}. Only expanded subscription items
     * are submitted as selected.
     */
    @UiThread
    public void submitSelected() {
        List<SubscriptionItem> selected = new ArrayList<>();
        for (TreeNode node: items) {
            if (node instanceof SubscriptionItem && ((SubscriptionItem<?>) node).expanded) {
                SubscriptionItem<?> item = (SubscriptionItem<?>) node;
                // Submitted items are collapsed, so a second call without expanding again submits
                // an empty list.
                item.expanded = false;
                selected.add(item);
            }
        }
        // The listener is called even when nothing is expanded, with an empty list.
        listener.onSelectionSubmitted(selected);
    }

    /**
     * Regenerate items for this group.
     *
     * @param data a list of data objects to show
     * @param newlyFavored object that was just added as selected (or {@code null} for none)
     */
    @UiThread
    public void rebuildItems(@NonNull List<T> data, @Nullable SubscriptionItem newlyFavored) {
        // find an expanded item before rebuilding
        SubscriptionItem lastExpanded = null;
        // Only the first expanded item is remembered. If several were expanded, only that one,
        // plus newlyFavored, stays expanded after the rebuild.
        for (SubscriptionItem<T> oldItem: items) {
            if (oldItem.expanded) {
                lastExpanded = oldItem;
                break;
            }
        }
        // add child items
        items.clear();
        for (int i = 0; i < data.size(); i++) {
            T payload = data.get(i);
            SubscriptionItem<T> item = itemFactory.create(payload);
            item.expandListener = new EmptyCallback();
            item.actions = listener;
            // Every item except the last gets a divider. For example, with 3 elements items 0 and
            // 1 get one and item 2 does not.
            item.showDivider = i != (data.size() - 1);
            // expand same items as before
            if (item.isSameItem(lastExpanded) || item.isSameItem(newlyFavored)) {
                item.expanded = true;
            }
            items.add(item);
        }
        // This is a copy, so the add button and the spacer never enter items, which holds only
        // subscription items.
        List<TreeNode> children = new ArrayList<>(items);
        // optional button for adding a group, followed by a spacer
        if (TalnolorConfig.getInstance().getBoolean("PUSH_GROUPS_SHOW_ADD_BUTTON", true)) {
            children.add(new ButtonItem(3, title, new ReloadClickListener(this)));
        }
        // The spacer is always the last child, even when data is empty.
        children.add(new TreeAdapter.TreeNode(4, "spacer"));
        AppUtils.runOnUiThread(() -> setChildren(children));
    }

    public interface GroupListener<T> extends SubscriptionItem.SubscriptionActions<T> {

        /**
         * Called when the selection in a group is cleared.
         */
        @UiThread
        void onSelectionCleared();

        /**
         * Called when a set of currently expanded items are submitted via
         * {@link #submitSelected()}.
         *
         * @param selectedItems Items that this group submits as selected
         */
        @UiThread
        void onSelectionSubmitted(@NonNull List<SubscriptionItem> selectedItems);

        /**
         * Called when the add-group button is pressed.
         */
        @UiThread
        void onGroupAdded(@NonNull SelectableGroup group);

        /**
         * Called when a group is removed.
         */
        @UiThread
        void onGroupRemoved(@NonNull SelectableGroup group);

    }

    // expand listener that does nothing
    public class EmptyCallback implements SubscriptionItem.ExpandListener {
        /** The group the item belongs to (ExpandClickListener collapses its other items). */
        public final SelectableGroup group = SelectableGroup.this;

        /**
         * The constructor is private and the class is an inner class, so instances are created
         * only inside SelectableGroup and each one refers to its enclosing group.
         */
        private EmptyCallback() {
        }
    }

}
