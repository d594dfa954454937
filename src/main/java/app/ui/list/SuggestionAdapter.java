/*
 * Abstract list adapter holding a connection list as data source, a context, a row click listener
 * and an active flag; subclasses define setSuggestion for a given pattern.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;

import app.data.push.ConnectionList;

public abstract class SuggestionAdapter extends CustomListItemAdapter
{

    public ConnectionList dataSource;

    public Context context;

    public View.OnClickListener clickListener;

    public boolean active = false;

    public SuggestionAdapter(Context context, ConnectionList dataSource)
    {
        this.context = context;
        this.dataSource = dataSource;
    }

    public abstract void setSuggestion(CharSequence pattern);

}
