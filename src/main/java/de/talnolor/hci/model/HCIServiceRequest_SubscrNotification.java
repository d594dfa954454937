package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrNotification</p>
 *
 */
public class HCIServiceRequest_SubscrNotification extends HCIServiceRequest {

}
