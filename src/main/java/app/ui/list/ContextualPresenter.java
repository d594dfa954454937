/*
 * Abstract list item adapter that holds a context and one journey-info object for subclasses to
 * present. setConnection swaps that object in place, and the content description is empty unless a
 * subclass overrides it.
 */
package app.ui.list;

import android.content.Context;

import app.data.push.JourneyInfo;

/**
 * Base class for presenters that present a single journey info object.
 */
public abstract class ContextualPresenter<T extends JourneyInfo> extends CustomListItemAdapter {

    public Context context;
    public T connection;

    public ContextualPresenter(Context context, T connection) {
        super();
        this.context = context;
        this.connection = connection;
    }

    public void setConnection(T connection) {
        this.connection = connection;
    }

    public CharSequence getContentDescription() {
        return "";
    }

}
