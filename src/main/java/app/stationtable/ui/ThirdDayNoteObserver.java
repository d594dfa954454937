package app.stationtable.ui;

import r.p.g0;

public final class ThirdDayNoteObserver implements g0 {

    public final StationTableFooter footer;

    @Override
    public final void a(Object t) {
        // Runs on every change of hintFlag, the source it is registered on.
        footer.checkDayOfSearchNote();
    }

    public ThirdDayNoteObserver(StationTableFooter stationTableFooter) {
        footer = stationTableFooter;
    }
}
