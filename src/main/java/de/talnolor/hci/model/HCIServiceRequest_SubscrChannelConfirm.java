package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_SubscrChannelConfirm</p>
 *
 */
public class HCIServiceRequest_SubscrChannelConfirm extends HCIServiceRequest {

}
