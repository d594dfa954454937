package app.stationtable.ui;

import r.p.g0;

public final class FirstDayNoteObserver implements g0 {

    public final StationTableFooter footer;

    @Override
    public final void a(Object t) {
        // Runs on every change of searchFlag, the source it is registered on.
        footer.checkDayOfSearchNote();
    }

    public FirstDayNoteObserver(StationTableFooter stationTableFooter) {
        footer = stationTableFooter;
    }
}
