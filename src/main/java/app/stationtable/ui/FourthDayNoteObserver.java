package app.stationtable.ui;

import r.p.g0;

public final class FourthDayNoteObserver implements g0 {

    public final StationTableFooter footer;

    @Override
    public final void a(Object t) {
        // Runs on every change of filterFlag, the source it is registered on.
        footer.checkDayOfSearchNote();
    }

    public FourthDayNoteObserver(StationTableFooter stationTableFooter) {
        footer = stationTableFooter;
    }
}
