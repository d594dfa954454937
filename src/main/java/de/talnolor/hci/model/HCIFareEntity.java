/*
 * Holds the upper-case field ID, a list of strings that starts empty and is returned and replaced
 * by reference.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIFareEntity</p>
 *
 */
public class HCIFareEntity {

  private List<String> ID = new ArrayList<>();

  public List<String> getID() {
    return ID;
  }

  public void setID(List<String> ID) {
    this.ID = ID;
  }

}
