package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The summary header above a journey's stop sequence (the journey details list); its rows are
 * laid out in the screen's layout.
 */
public class StopSequenceHeaderView extends LinearLayout {

    public StopSequenceHeaderView(Context context) {
        super(context);
    }

    public StopSequenceHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
