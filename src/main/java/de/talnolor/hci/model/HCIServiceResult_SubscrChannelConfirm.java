package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrChannelConfirm</p>
 *
 */
public class HCIServiceResult_SubscrChannelConfirm extends HCIServiceResult {

}
