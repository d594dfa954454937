package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrChannelDelete</p>
 *
 */
public class HCIServiceRequest_SubscrChannelDelete extends HCIServiceRequest {

}
