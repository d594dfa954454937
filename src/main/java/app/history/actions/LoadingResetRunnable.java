/*
 * Clears the loading flag of the item view held by a RelationLoadCallback when run; that callback
 * posts it through AppUtils.runOnUiThread.
 */
package app.history.actions;

public final class LoadingResetRunnable implements Runnable {
    public final ConnectionHistoryClickHandler.RelationLoadCallback holder;

    public LoadingResetRunnable(ConnectionHistoryClickHandler.RelationLoadCallback relationLoadCallback) {
        this.holder = relationLoadCallback;
    }

    @Override
    public final void run() {
        this.holder.holder.setLoading(false);
    }
}
