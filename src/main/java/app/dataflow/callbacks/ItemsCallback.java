package app.dataflow.callbacks;

import app.ui.base.ScreenFragment;

import java.util.Collection;

/**
 * Takes any collection of ScreenFragment subtypes, so callers can pass their own collection types.
 */
public interface ItemsCallback {

    /**
     * receive a list of items
     * @param items a list of ScreenFragment objects
     */
    void handleItems(Collection<? extends ScreenFragment> items);
}
