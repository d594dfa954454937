package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrStatus</p>
 *
 */
public class HCIServiceResult_SubscrStatus extends HCIServiceResult {

}
