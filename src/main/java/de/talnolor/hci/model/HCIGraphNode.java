package de.talnolor.hci.model;

/**
 * <p>Class HCIGraphNode</p>
 *
 */
public class HCIGraphNode {

}
