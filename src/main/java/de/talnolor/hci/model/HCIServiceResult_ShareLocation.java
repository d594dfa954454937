package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_ShareLocation</p>
 *
 */
public class HCIServiceResult_ShareLocation extends HCIServiceResult {

}
