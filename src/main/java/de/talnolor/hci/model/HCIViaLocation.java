/*
 * Pairs an HCILocation with an Integer min; min is boxed, so it stays null when unset.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIViaLocation</p>
 *
 */
public class HCIViaLocation {

  private HCILocation loc;
  private Integer min;

  public HCILocation getLoc() {
    return loc;
  }

  public void setLoc(HCILocation loc) {
    this.loc = loc;
  }

  public Integer getMin() {
    return min;
  }

  public void setMin(Integer min) {
    this.min = min;
  }

}
