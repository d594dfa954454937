package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrChannelUpdate</p>
 *
 */
public class HCIServiceRequest_SubscrChannelUpdate extends HCIServiceRequest {

}
