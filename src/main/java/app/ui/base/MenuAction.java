/*
 * Holds the data for one options-menu entry and turns it into a MenuItem. addToMenu creates the
 * item once per item id, copies title, icon, visibility, show-as-action mode and enabled state
 * into it, and keeps a SyncMenuItemRunnable bound to that item. Afterwards only setVisible and
 * setEnabled run that runnable through update; the other setters reach only items created later.
 * runSelectedAction maps a selected MenuItem back to an action by id and calls performAction.
 * Equality and hash use itemId alone, so two actions with the same id count as the same entry.
 */
package app.ui.base;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import app.tooltip.TooltipHelper;

import java.util.List;

/**
 * A convinient way to pass the actual data to the menu bar in the
 * screen layer. Every MenuAction is handled by the
 * fragments onPrepareOptionsMenu method that creates an
 * proper menu entry in the menu.
 */
@SuppressWarnings("unused")
public abstract class MenuAction {

    /**
     * These values are passed as the order argument of Menu.add, so a lower priority places the
     * entry earlier.
     */
    public static final int PRIORITY_HIGHEST = 0;
    public static final int PRIORITY_HIGH = 5;
    public static final int PRIORITY_MEDIUM = 10;
    public static final int PRIORITY_LOW = 15;
    public static final int PRIORITY_LOWEST = 20;

    /**
     * Final because equals and hashCode depend on it; list lookups such as indexOf rely on it
     * staying fixed.
     */
    public final int itemId;

    public int titleResId;
    public String title;
    public int iconResId;
    public int priority;

    public boolean enabled = true;
    public boolean showAsActionIfRoom = true;
    public boolean visible = true;

    /**
     * Stays null until addToMenu has run, so setVisible and setEnabled before that only change the
     * fields.
     */
    public Runnable menuItemUpdater;

    public MenuAction(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }


    public int getPriority() {
        return priority;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public MenuAction setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public String getTitle() {
        // Never returns null, so Menu.add gets an empty title when neither a string nor a resource
        // was set.
        return (title != null) ? title : "";
    }

    public MenuAction setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getIconResId() {
        return iconResId;
    }

    public MenuAction setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public boolean getShowAsActionIfRoom() {
        return showAsActionIfRoom;
    }

    public MenuAction setShowAsActionIfRoom(boolean showAsActionIfRoom) {
        this.showAsActionIfRoom = showAsActionIfRoom;
        return this;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public MenuAction setVisible(boolean visible) {
        this.visible = visible;
        update();
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public MenuAction setEnabled(boolean enabled) {
        this.enabled = enabled;
        update();
        return this;
    }

    public MenuAction setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public MenuAction addToMenu(Menu menu) {
        // An item with this id already in the menu is kept as is, and the stored updater keeps
        // pointing at whichever item it was bound to before.
        if (menu.findItem(getItemId()) != null) {
            return this;
        }
        // Prepare a new menu item and set properties
        MenuItem item;
        // A resource id of 0 means no resource title, so the string title is used instead.
        if (getTitleResId() != 0) {
            item = menu.add(Menu.NONE, getItemId(), getPriority(), getTitleResId());
        } else {
            item = menu.add(Menu.NONE, getItemId(), getPriority(), getTitle());
        }
        item.setIcon(getIconResId());
        item.setVisible(isVisible());
        item.setShowAsAction((getShowAsActionIfRoom()) ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
        item.setEnabled(isEnabled());
        // Replaced on each new addToMenu, so later updates only go to the most recently created
        // item.
        this.menuItemUpdater = new SyncMenuItemRunnable(this, item);

        return this;
    }

    public String getTooltipKey() {
        return null;
    }

    @Override
    public final int hashCode() {
        return itemId;
    }

    @Override
    public final boolean equals(Object other) {
        return (other == this || (other instanceof MenuAction && itemId == ((MenuAction) other).itemId));
    }

    public abstract void performAction();

    private void update() {
        // update item, if initialized with corresponding MenuItem
        if (menuItemUpdater != null) {
            menuItemUpdater.run();
        }
    }

    /**
     * Scans in list order and acts on the first id match; false means nothing matched, so the
     * caller can pass the item on.
     */
    public static boolean runSelectedAction(List<MenuAction> actions, MenuItem item, @Nullable TooltipHelper controller) {
        for (MenuAction action : actions) {
            if (action.getItemId() == item.getItemId()) {
                // The tooltip is marked as shown before the action runs, and only when both a key
                // and a helper exist.
                if (action.getTooltipKey() != null && controller != null) {
                    controller.setTooltipShown(action.getTooltipKey());
                }
                action.performAction();
                return true;
            }
        }
        return false;
    }
}
