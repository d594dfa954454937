package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_UserStore</p>
 *
 */
public class HCIServiceResult_UserStore extends HCIServiceResult {

}
