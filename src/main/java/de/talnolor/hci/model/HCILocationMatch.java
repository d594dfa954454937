/*
 * Mutable bean pairing an HCILocationField and a plain state string with a list of HCILocation
 * that starts empty. The list is stored and returned by reference, so setLocL(null) makes getLocL
 * return null.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCILocationMatch</p>
 *
 */
public class HCILocationMatch {

  private HCILocationField field;
  private String state;
  private List<HCILocation> locL = new ArrayList<>();

  public HCILocationField getField() {
    return field;
  }

  public void setField(HCILocationField field) {
    this.field = field;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public List<HCILocation> getLocL() {
    return locL;
  }

  public void setLocL(List<HCILocation> locL) {
    this.locL = locL;
  }

}
