package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrChannelDelete</p>
 *
 */
public class HCIServiceResult_SubscrChannelDelete extends HCIServiceResult {

}
