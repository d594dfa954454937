package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrChannelCreate</p>
 *
 */
public class HCIServiceRequest_SubscrChannelCreate extends HCIServiceRequest {

}
