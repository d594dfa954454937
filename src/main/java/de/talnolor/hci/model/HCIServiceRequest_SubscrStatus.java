package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrStatus</p>
 *
 */
public class HCIServiceRequest_SubscrStatus extends HCIServiceRequest {

}
