package app.ui.click;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.CustomListView;

/**
 * A tapped row of a list under a location runs the action its adapter tagged it with (a
 * View.OnClickListener as the row's tag); a row without one does nothing.
 */
public final class ListItemClickListener implements CustomListView.OnItemClickListener {
    public final Context context;

    public ListItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        Object action = view != null ? view.getTag() : null;
        if (action instanceof View.OnClickListener) {
            ((View.OnClickListener) action).onClick(view);
        }
    }
}
