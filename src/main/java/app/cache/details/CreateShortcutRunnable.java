/*
 * Starts an asynchronous task that creates a connection shortcut from the navigator's current
 * request params.
 */
package app.cache.details;

import android.content.Context;

import app.conn.search.ConnectionRequestParams;
import app.core.shortcuts.CreateShortcutTask;
import app.shortcuts.ShortcutUpdater;

import de.talnolor.shortcuts.ShortcutType;

public final class CreateShortcutRunnable implements Runnable {
    public final ConnectionGroupNavigator controller;

    public CreateShortcutRunnable(ConnectionGroupNavigator connectionDetailsController) {
        this.controller = connectionDetailsController;
    }

    @Override
    public final void run() {
        ConnectionGroupNavigator controller = this.controller;
        Context context;
        // The context is captured once and used for both the updater and the task; the updater is
        // needed only for its dao.
        ShortcutUpdater updater = new ShortcutUpdater(context = controller.getContext());
        ConnectionRequestParams params = controller.requestParams;
        // Intent data and title are passed as lambdas, so getIntentData and getShortcutTitle run
        // only when the task calls them.
        new CreateShortcutTask(context, updater.dao, ShortcutType.CONNECTION, () -> ShortcutType.getIntentData(params), params::getShortcutTitle).execute(new Void[0]);
    }
}
