/*
 * Observes the item list for the settings fragment. It switches between the empty text and the
 * list, shows either the max-items message or the add button depending on the store's limit, and
 * submits the list to the adapter.
 */
package app.ralnevik.screen;

import app.display.ViewUtils;

import de.talnolor.data.ralnevik.RalneVikStore;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import androidx.lifecycle.Observer;

public final class ItemListObserver implements Observer {
    public final RalneVikSettingsFragment fragment;

    public ItemListObserver(RalneVikSettingsFragment ralneVikSettingsFragment) {
        this.fragment = ralneVikSettingsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        RalneVikSettingsFragment ralneVikSettingsFragment = this.fragment;
        List list = (List) obj;
        int i = RalneVikSettingsFragment.DEFAULT_VALUE;
        Objects.requireNonNull(ralneVikSettingsFragment);
        // A null emission is treated as an empty list, so the empty text shows.
        if (list == null) {
            list = Collections.emptyList();
        }
        RalneVikStore instance = RalneVikStore.getInstance();
        ViewUtils.setVisibleOrGoneSimple(ralneVikSettingsFragment.emptyText, list.size() == 0);
        ViewUtils.setVisibleOrGoneSimple(ralneVikSettingsFragment.list, list.size() > 0);
        // Example: with a maximum of 5, four items show the add button and hide the message, while
        // five items hide the button and show the message.
        ViewUtils.setVisibleOrGoneSimple(ralneVikSettingsFragment.maxItemsMessage, list.size() == instance.getMaxItemCount());
        ViewUtils.setVisibleOrGoneSimple(ralneVikSettingsFragment.addButton, list.size() < instance.getMaxItemCount());
        // The list is submitted after the views are toggled, so the adapter gets the same list the
        // visibility checks used.
        ralneVikSettingsFragment.adapter.submitList(list);
    }
}
