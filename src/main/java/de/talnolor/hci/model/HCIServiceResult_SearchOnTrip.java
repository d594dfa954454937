package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SearchOnTrip</p>
 *
 */
public class HCIServiceResult_SearchOnTrip extends HCIServiceResult_GenericTripSearch {

}
