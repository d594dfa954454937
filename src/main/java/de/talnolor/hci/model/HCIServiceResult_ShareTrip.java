package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_ShareTrip</p>
 *
 */
public class HCIServiceResult_ShareTrip extends HCIServiceResult {

}
