package de.talnolor.hci.model;

/**
 * <p>Class HCISubGraph</p>
 *
 */
public class HCISubGraph {

}
