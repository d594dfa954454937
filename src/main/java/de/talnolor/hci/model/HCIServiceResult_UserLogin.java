package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_UserLogin</p>
 *
 */
public class HCIServiceResult_UserLogin extends HCIServiceResult {

}
