package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The title view of an ExpandView's content that shows more while its row is expanded: the
 * ExpandView hands each change of its state on through setExpanded.
 */
public abstract class ExpandableView extends LinearLayout {

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public abstract void setExpanded(boolean expanded);
}
