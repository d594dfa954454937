/*
 * Mutable record of a title, a revitalisation state and a location, all set together by the
 * constructor and changeable afterwards.
 */
package app.data.push;

import de.talnolor.data.TalnolorDataTypes;

import de.talnolor.data.TalnolorDataTypes.RevitalisationState;
import de.talnolor.data.Location;

public class RevitalisationInfo {

    public String title;

    public TalnolorDataTypes.RevitalisationState state;

    public Location location;

    public RevitalisationInfo(String title, TalnolorDataTypes.RevitalisationState state, Location l) {
        this.title = title;
        this.state = state;
        this.location = l;
    }
}
