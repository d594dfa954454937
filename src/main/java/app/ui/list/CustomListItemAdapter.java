/*
 * Base for adapters that hand views to a CustomListView: subclasses report a count and create
 * views, and refresh asks the attached list view to rebuild all of its views.
 */
package app.ui.list;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.CustomListView;

public abstract class CustomListItemAdapter {
    public CustomListView.AdapterListener listener;

    public abstract int getCount();

    public abstract View createView(ViewGroup parent);

    public abstract View createViewAt(int index, ViewGroup parent);

    public final void refresh() {
        CustomListView.AdapterListener adapterListener = this.listener;
        // Does nothing until a list view has set listener; when set, it must be an
        // AdapterListenerImpl or the cast fails.
        if (adapterListener != null) {
            // the listener belongs to a list view; rebuild that view
            CustomListView customListView = ((CustomListView.AdapterListenerImpl) adapterListener).this$0;
            customListView.rebuildViews();
        }
    }
}
