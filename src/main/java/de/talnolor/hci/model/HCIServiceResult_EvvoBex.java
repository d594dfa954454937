package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_EvvoBex</p>
 *
 */
public class HCIServiceResult_EvvoBex extends HCIServiceResult {

}
