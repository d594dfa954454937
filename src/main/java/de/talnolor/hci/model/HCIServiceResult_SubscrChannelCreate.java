package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrChannelCreate</p>
 *
 */
public class HCIServiceResult_SubscrChannelCreate extends HCIServiceResult {

}
