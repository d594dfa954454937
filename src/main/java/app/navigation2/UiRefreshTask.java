/*
 * A runnable, posted to the UI thread by SubscribeNavigationTask, that shows the subscribe error
 * for the manager's context, passing true.
 */
package app.navigation2;

import app.coroutine.util.CoroutineUtils;

public final class UiRefreshTask implements Runnable {
    public final NavigationManager navigation;

    public UiRefreshTask(NavigationManager manager) {
        this.navigation = manager;
    }

    @Override
    public final void run() {
        CoroutineUtils.showSubscribeError(this.navigation.context, true);
    }
}
