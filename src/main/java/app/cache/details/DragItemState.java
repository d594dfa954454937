/*
 * Carries the values a drag listener on a DragableLinearLayout works with: the owning
 * AnchorLayoutListener, a KeyValueStore item, its view and container, an enabled flag and a key
 * array. All fields are final and set once by the constructor.
 */
package app.cache.details;

import android.view.View;
import android.view.ViewGroup;

import app.storage.KeyValueStore;

import de.talnolor.ui.view.DragableLinearLayout;

public final class DragItemState implements DragableLinearLayout.DragListener {
    public final AnchorLayoutListener owner;
    public final KeyValueStore item;
    public final View view;
    public final ViewGroup container;
    public final boolean enabled;
    public final String[] keys;

    public DragItemState(AnchorLayoutListener owner, KeyValueStore item, View view, ViewGroup container, boolean enabled, String[] keys) {
        this.owner = owner;
        this.item = item;
        this.view = view;
        this.container = container;
        this.enabled = enabled;
        this.keys = keys;
    }
}
