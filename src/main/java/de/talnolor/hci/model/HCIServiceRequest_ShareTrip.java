package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_ShareTrip</p>
 *
 */
public class HCIServiceRequest_ShareTrip extends HCIServiceRequest {

}
