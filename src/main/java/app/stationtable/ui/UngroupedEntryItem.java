/*
 * A station table entry row with three widths from StationTableBuilder: the signet minimum width
 * and the stop time widths for normal and expanded display. setExpanded stores the flag and copies
 * the matching stop time width into currentWidth.
 */
package app.stationtable.ui;

import app.data.push.Segment;

import de.talnolor.android.stationtable.R;

public class UngroupedEntryItem extends BoardEntry {

    /**
     * Receives the builder's signet width, which is 0 unless signet columns are enabled.
     */
    public final int minWidth;
    public final int normalWidth;
    public final int expandedWidth;
    public int currentWidth;

    public UngroupedEntryItem(StopNameFormatter stopNameFormatter,
                              Segment segment,
                              boolean hasSignets,
                              boolean useDeparture,
                              boolean alternateUnderline,
                              int minWidth,
                              int normalWidth,
                              int expandedWidth) {
        super(stopNameFormatter, segment, hasSignets, useDeparture, alternateUnderline);

        this.minWidth = minWidth;
        this.normalWidth = normalWidth;
        this.expandedWidth = expandedWidth;
    }

    @Override
    public int layoutResId() {
        return R.layout.haf_view_stationtable_entry_ungrouped;
    }

    @Override
    public void update() {
        /* empty */
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // With a normal width of 120 and an expanded width of 180, setExpanded(true) gives a
        // currentWidth of 180.
        this.currentWidth = this.expanded ? expandedWidth : normalWidth;
    }
}
