package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_EventLocGeoPos</p>
 *
 * The events found around a position: an event search result.
 */
public class HCIServiceResult_EventLocGeoPos extends HCIServiceResult_EventSearch {

}
