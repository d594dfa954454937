package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult</p>
 *
 */
public abstract class HCIServiceResult {

}
