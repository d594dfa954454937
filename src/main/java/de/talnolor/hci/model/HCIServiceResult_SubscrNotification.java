package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrNotification</p>
 *
 */
public class HCIServiceResult_SubscrNotification extends HCIServiceResult {

}
