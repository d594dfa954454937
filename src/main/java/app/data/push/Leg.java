/*
 * A section that is also travelled, adding GIS type, mode, route block and walk, private and
 * on-time flags; isPrivate decides whether Section.isVisibleOnMap hides it.
 */
package app.data.push;

import de.talnolor.data.TalnolorDataTypes;

public interface Leg extends Section, Travelled {
    TalnolorDataTypes.IVGisType getType();

    String getMode();

    Route getBlock();

    boolean isWalk();

    boolean isPrivate();

    boolean isOnTime();

}
