package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_SubscrValidate</p>
 *
 */
public class HCIServiceResult_SubscrValidate extends HCIServiceResult {

}
