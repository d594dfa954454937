package de.talnolor.ui.groupplanner;

import android.content.Context;
import android.util.AttributeSet;

import de.talnolor.ui.view.ConnectionView;

/**
 * The head of an expandable connection in a grouped overview: the connection's summary row, under
 * which its messages, stops and scroll buttons unfold.
 */
public class ConnectionExpandableView extends ConnectionView {

    public ConnectionExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
