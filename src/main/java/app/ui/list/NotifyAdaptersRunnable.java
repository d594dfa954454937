/*
 * Tells the toggle adapter that its data changed, and does the same for the expand adapter only
 * when one exists.
 */
package app.ui.list;

public final class NotifyAdaptersRunnable implements Runnable {
    public final ConnectionGroupAdapters adapters;

    public NotifyAdaptersRunnable(ConnectionGroupAdapters connectionGroupAdapters) {
        this.adapters = connectionGroupAdapters;
    }

    @Override
    public final void run() {
        // The toggle adapter must be non-null here; only the expand adapter is checked.
        this.adapters.getToggleAdapter().notifyDataSetChanged();
        if (this.adapters.getExpandAdapter() != null) {
            this.adapters.getExpandAdapter().notifyDataSetChanged();
        }
    }
}
