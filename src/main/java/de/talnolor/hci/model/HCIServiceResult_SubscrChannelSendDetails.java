package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrChannelSendDetails</p>
 *
 */
public class HCIServiceResult_SubscrChannelSendDetails extends HCIServiceResult {

}
