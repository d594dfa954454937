package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrChannelSendDetails</p>
 *
 */
public class HCIServiceRequest_SubscrChannelSendDetails extends HCIServiceRequest {

}
