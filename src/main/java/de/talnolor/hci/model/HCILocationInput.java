/*
 * Mutable bean holding an HCILocation, an HCILocationField and an Integer maxLoc, each with a
 * plain getter and setter. All start null, and no bound is enforced on maxLoc.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCILocationInput</p>
 *
 */
public class HCILocationInput {

  private HCILocation loc;
  private HCILocationField field;
  private Integer maxLoc;

  public HCILocation getLoc() {
    return loc;
  }

  public void setLoc(HCILocation loc) {
    this.loc = loc;
  }

  public HCILocationField getField() {
    return field;
  }

  public void setField(HCILocationField field) {
    this.field = field;
  }

  public Integer getMaxLoc() {
    return maxLoc;
  }

  public void setMaxLoc(Integer maxLoc) {
    this.maxLoc = maxLoc;
  }

}
