package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_UserStore</p>
 *
 */
public class HCIServiceRequest_UserStore extends HCIServiceRequest {

}
