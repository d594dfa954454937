package app.ui.expand;

import android.view.View;

import app.data.push.Section;
import de.talnolor.ui.view.ExpandView;

/**
 * The expand button of a section row: a tap opens or closes the row, and the button's spoken
 * label says what the next tap does (showLabel while closed, hideLabel while open).
 */
public class ExpandToggleListener implements View.OnClickListener {
    public final ExpandView expandView;
    public final Section section;
    public int showLabel;
    public int hideLabel;

    public ExpandToggleListener(ExpandView expandView, Section section) {
        this.expandView = expandView;
        this.section = section;
    }

    @Override
    public void onClick(View view) {
        setExpanded(!expandView.expanded);
        int label = expandView.expanded ? hideLabel : showLabel;
        if (label != 0) {
            view.setContentDescription(view.getContext().getString(label));
        }
    }

    public void setExpanded(boolean expanded) {
        expandView.setExpanded(expanded);
    }
}
