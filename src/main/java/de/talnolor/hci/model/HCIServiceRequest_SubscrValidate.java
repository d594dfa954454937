package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrValidate</p>
 *
 */
public class HCIServiceRequest_SubscrValidate extends HCIServiceRequest {

}
