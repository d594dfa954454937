package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_EvvoBex</p>
 *
 */
public class HCIServiceRequest_EvvoBex extends HCIServiceRequest {

}
