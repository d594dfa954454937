package de.talnolor.hci.model;

/**
 * <p>Class HCIView</p>
 *
 */
public class HCIView {

}
