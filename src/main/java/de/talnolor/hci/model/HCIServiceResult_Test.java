package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_Test</p>
 *
 */
public class HCIServiceResult_Test extends HCIServiceResult {

}
