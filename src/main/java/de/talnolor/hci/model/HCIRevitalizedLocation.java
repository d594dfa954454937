/*
 * Groups a string eteId, an HCILocation and an HCIRevitalizedLocationState through plain getters
 * and setters. All three start null, and loc is shared by reference.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIRevitalizedLocation</p>
 *
 */
public class HCIRevitalizedLocation {

  private String eteId;
  private HCILocation loc;
  private HCIRevitalizedLocationState state;

  public String getEteId() {
    return eteId;
  }

  public void setEteId(String eteId) {
    this.eteId = eteId;
  }

  public HCILocation getLoc() {
    return loc;
  }

  public void setLoc(HCILocation loc) {
    this.loc = loc;
  }

  public HCIRevitalizedLocationState getState() {
    return state;
  }

  public void setState(HCIRevitalizedLocationState state) {
    this.state = state;
  }

}
