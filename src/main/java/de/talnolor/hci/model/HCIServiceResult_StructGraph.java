package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_StructGraph</p>
 *
 */
public class HCIServiceResult_StructGraph extends HCIServiceResult {

}
