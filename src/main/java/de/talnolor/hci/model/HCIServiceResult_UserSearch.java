package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_UserSearch</p>
 *
 */
public class HCIServiceResult_UserSearch extends HCIServiceResult {

}
