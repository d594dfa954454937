package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_TripSearch</p>
 *
 */
public class HCIServiceResult_TripSearch extends HCIServiceResult_GenericTripSearch {

}
