/*
 * Wraps one journey section and its product line style as the journey row, view type 3. Colours
 * come from TransportItem. The marker is a gap when the journey's problem state is CANCEL and is
 * absent otherwise.
 */
package app.connection.details;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.Journey;
import app.display.ProductLine;

import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.ui.view.perl.PerlView;

/**
 * Represents a transport journey within the connection details.
 */
public class JourneyItem extends TransportItem {
    public final Journey journey;

    public JourneyItem(Journey journey, ProductLine style) {
        super(style);
        this.journey = journey;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public PerlView.MarkerStyle getMarkerStyle() {
        return journey.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL ?
                PerlView.MarkerStyle.GAP :
                PerlView.MarkerStyle.NONE;
    }
}
