/*
 * Re-evaluates the footer's day-of-search note whenever dayFlag changes; the new value itself is
 * ignored.
 */
package app.stationtable.ui;

import androidx.lifecycle.Observer;

public final class SecondDayNoteObserver implements Observer {

    public final StationTableFooter footer;

    @Override
    public final void onChanged(Object t) {
        footer.checkDayOfSearchNote();
    }

    public SecondDayNoteObserver(StationTableFooter stationTableFooter) {
        footer = stationTableFooter;
    }
}
