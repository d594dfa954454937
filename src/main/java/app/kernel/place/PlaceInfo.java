package app.kernel.place;

/**
 * The departures a relation history entry keeps for a station board, so the board can be answered
 * offline (LocalStationService reads them).
 */
public class PlaceInfo {

    public byte[] connections;
}
