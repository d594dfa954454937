/*
 * The trip's first stop as a departure item with its own start layout, view type 0.
 */
package app.connection.details;

import app.data.push.Section;
import app.format.Formatter;

public class StartItem extends PerlJourneyItem {

    public StartItem(Section section, boolean cancelled, Formatter style) {
        super(section, true, cancelled, style);
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
