package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_ShareLocation</p>
 *
 */
public class HCIServiceRequest_ShareLocation extends HCIServiceRequest {

}
