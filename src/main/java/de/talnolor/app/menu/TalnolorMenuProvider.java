package de.talnolor.app.menu;

import android.view.View;

import app.menu.update.MenuEntryChangeQueue;
import de.talnolor.app.menu.entries.PendingEntryChange;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

/**
 * Base of the app's menu providers: keeps the selected tag, queues entry changes until the provider
 * applies them to its list, and hands menu clicks to a {@link MainNavigationHandler}.
 */
public abstract class TalnolorMenuProvider implements NavigationMenuProvider {

    public final MenuEntryChangeQueue navigationMenuUpdater = new MenuEntryChangeQueue();
    public MainNavigationHandler navigationDelegate;
    public String activeTag;

    public void addEntry(NavigationMenuEntry entry) {
        navigationMenuUpdater.pendingChanges.add(new PendingEntryChange(PendingEntryChange.ADD, entry));
        applyPendingChanges();
    }

    public void removeEntry(NavigationMenuEntry entry) {
        navigationMenuUpdater.pendingChanges.add(new PendingEntryChange(PendingEntryChange.REMOVE, entry));
        applyPendingChanges();
    }

    @Override
    public void onItemSelected(android.content.Context context, String tag) {
        updateSelectedItem(tag);
    }

    /**
     * Shows the selected tag again whenever the menu view is attached to a window.
     */
    public class NavigationMenuBroadcastReceiver implements View.OnAttachStateChangeListener {
        @Override
        public void onViewAttachedToWindow(View v) {
            updateSelectedItem(activeTag);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    }
}
