package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest</p>
 *
 */
public class HCIServiceRequest {

}
