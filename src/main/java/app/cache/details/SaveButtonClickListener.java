/*
 * On click, stores the screen's connection together with its calendar through CacheManager and
 * sets the quick actions save button state to true.
 */
package app.cache.details;

import android.view.View;

import app.history.CacheManager;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class SaveButtonClickListener implements View.OnClickListener {
    public final ConnectionDetailsScreen.SaveClickListener tabHolder;

    @Override
    public final void onClick(View view) {
        ConnectionDetailsScreen screen = tabHolder.screen;
        // Storing comes first, so the button state changes only after store returns without
        // throwing.
        CacheManager.store(screen.connection, screen.calendar);
        tabHolder.screen.quickActions.setSaveButtonState(true);
    }

    public SaveButtonClickListener(ConnectionDetailsScreen.SaveClickListener tabHolder) {
        this.tabHolder = tabHolder;
    }
}
