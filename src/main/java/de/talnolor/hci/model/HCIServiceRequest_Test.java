package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_Test</p>
 *
 */
public class HCIServiceRequest_Test extends HCIServiceRequest {

}
