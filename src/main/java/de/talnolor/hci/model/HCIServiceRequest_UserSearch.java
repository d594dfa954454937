package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_UserSearch</p>
 *
 */
public class HCIServiceRequest_UserSearch extends HCIServiceRequest {

}
