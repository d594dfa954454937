package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_UserLogin</p>
 *
 */
public class HCIServiceRequest_UserLogin extends HCIServiceRequest {

}
