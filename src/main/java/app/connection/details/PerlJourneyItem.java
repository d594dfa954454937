/*
 * Represents the departure or arrival end of a section in a PERL line view. It has no line color
 * of its own. The upper line copies the previous item's lower line, and the lower line copies the
 * next item's upper line, giving 0 and NONE when there is no neighbour. The marker is always big
 * and takes its color from the side where the section runs.
 */
package app.connection.details;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.Leg2;
import app.data.push.Section;
import app.data.push.Stop;

import app.format.Formatter;

import de.talnolor.data.TalnolorDataTypes.LineStyle;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.ui.view.perl.PerlView;

/**
 * PerlItem used to display the departure or arrival position of a PERL view
 */
public class PerlJourneyItem extends ConnectionItem {

    public final Section connection;
    public final boolean isDeparture;
    public final boolean isLast;
    public final Formatter style;

    public PerlJourneyItem(Section connection, boolean isDeparture, boolean isLast, Formatter style) {
        this.connection = connection;
        this.isDeparture = isDeparture;
        this.isLast = isLast;
        this.style = style;
    }

    @Override
    public int getViewType() {
        // Departure ends use view type 1, and arrival ends use 2.
        return isDeparture ? 1 : 2;
    }

    @Override
    public int getUpperLineColor() {
        return previous != null ? previous.getLowerLineColor() : 0;
    }

    @Override
    public TalnolorDataTypes.LineStyle getUpperLineStyle() {
        return previous != null ? previous.getLowerLineStyle() : TalnolorDataTypes.LineStyle.NONE;
    }

    @Override
    public int getMarkerColor() {
        // A departure marker takes the color of the line below it, and an arrival marker the color
        // of the line above it.
        return this.isDeparture ? this.getLowerLineColor() : this.getUpperLineColor();
    }

    @Override
    public PerlView.MarkerStyle getMarkerStyle() {
        return PerlView.MarkerStyle.BIG;
    }

    @Override
    public int getLowerLineColor() {
        return next != null ? next.getUpperLineColor() : 0;
    }

    @Override
    public TalnolorDataTypes.LineStyle getLowerLineStyle() {
        return next != null ? next.getUpperLineStyle() : TalnolorDataTypes.LineStyle.NONE;
    }

    /**
     * Despite its name, this returns the stop for this end: the departure stop or the arrival
     * stop.
     */
    public final Stop getDisplayDate() {
        return this.isDeparture ? this.connection.getDepartureStop() : this.connection.getArrivalStop();
    }

    public boolean isCancelled() {
        // Only a Leg2 carries a problem state, so other sections are never reported as cancelled.
        if (this.connection instanceof Leg2) {
            return (((Leg2) this.connection).getProblemState() == TalnolorDataTypes.ProblemState.CANCEL);
        }
        return false;
    }
}
