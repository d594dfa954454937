/*
 * Runnable that replaces a LocationAdapter's list with the given items and notifies the adapter.
 */
package app.ui.list;

import java.util.List;

public class UpdateListTask implements Runnable {

    public final LocationAdapter adapter;
    public final List items;

    public UpdateListTask(LocationAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        // The list is assigned, not copied, so later changes to items show up in the adapter.
        adapter.locations = items;
        adapter.notifyDataSetChanged();
    }

}
