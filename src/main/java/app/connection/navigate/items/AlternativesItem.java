package app.connection.navigate.items;

import android.content.Context;

import app.data.push.Leg2;
import app.display.ProductIcon;
import app.kids.navigate.FrequencyTextBuilder;

import de.talnolor.android.R;

/**
 * Getting on a line: which line at which station, with the other departures of that line that
 * would do as well (the journey's frequency alternatives).
 */
public class AlternativesItem extends KidsNavigationViewModel {
    public final Leg2 journey;
    public final FrequencyTextBuilder textBuilder;

    public AlternativesItem(Leg2 journey, ProductIcon productIcon, FrequencyTextBuilder textBuilder) {
        this.journey = journey;
        this.textBuilder = textBuilder;
        Context context = textBuilder.context;
        instructionText = context.getString(R.string.haf_kids_navigate_enter, journey.getName());
        stationName = journey.getDepartureStop().getLocation().getName();
        headerIcon = productIcon.getDrawable();
        signetText = journey.getName();
        refresh();
    }

    /** The alternatives other than the journey itself. */
    @Override
    public boolean hasAlternatives() {
        return textBuilder.collectAlternatives(journey).size() > 1;
    }

    /** The departures text depends on the time, so it is built again on each refresh. */
    @Override
    public void refresh() {
        additionalText.postValue(textBuilder.buildAlternativesText(journey, true));
    }
}
