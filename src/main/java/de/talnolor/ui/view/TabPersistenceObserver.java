/*
 * When the observed lifecycle reaches ON_DESTROY, stores the tag of the selected tab in the
 * "tabhost" storage if the helper has persistSelection on. The key comes from buildStateKey, and
 * setup later reads the same key to select the tab again. After that the observer removes itself.
 */
package de.talnolor.ui.view;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.net.PushManager;
import app.storage.KeyValueStore;
import app.storage.ReminderMap;

public final class TabPersistenceObserver implements LifecycleEventObserver {
    public final Lifecycle lifecycle;
    public final TabbedViewPagerHelper helper;

    public TabPersistenceObserver(Lifecycle lifecycle, TabbedViewPagerHelper helper) {
        this.lifecycle = lifecycle;
        this.helper = helper;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (this.helper.persistSelection) {
                // This can be null when there is no pager or when the current position has no tab.
                String selectedTag = this.helper.getSelectedTag();
                KeyValueStore store = PushManager.getSharedStorage("tabhost");
                ((ReminderMap) store).put(this.helper.buildStateKey(), selectedTag);
            }
            // Removal happens whether or not anything was saved, so the observer acts only once.
            this.lifecycle.removeObserver(this);
        }
    }
}
