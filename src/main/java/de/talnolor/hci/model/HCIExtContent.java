package de.talnolor.hci.model;

/**
 * <p>Class HCIExtContent</p>
 *
 */
public class HCIExtContent {

}
