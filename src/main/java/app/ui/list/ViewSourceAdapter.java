package app.ui.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter that is providing raw view instances.
 */
public abstract class ViewSourceAdapter extends BaseAdapter
{

    /**
     * @return the view to show
     */
    public abstract View getCenterView(View convertView, ViewGroup parent);

    /**
     * @return true, if the provided views are selectable
     */
    public abstract boolean isSelectable();

}
