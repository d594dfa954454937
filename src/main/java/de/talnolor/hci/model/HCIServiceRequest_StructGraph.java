package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_StructGraph</p>
 *
 */
public class HCIServiceRequest_StructGraph extends HCIServiceRequest {

}
