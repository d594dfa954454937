package de.talnolor.hci.model;

/**
 * <p>Class HCIGraph</p>
 *
 */
public class HCIGraph {

}
