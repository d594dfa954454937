/*
 * Mutable bean pairing an HCILocation with an HCILocationDataType, ARR or DEP, and date and time
 * strings. Nothing is checked or parsed, and all four fields start null until set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCILocationData</p>
 *
 */
public class HCILocationData {

  private HCILocation loc;
  private HCILocationDataType type;
  private String date;
  private String time;

  public HCILocation getLoc() {
    return loc;
  }

  public void setLoc(HCILocation loc) {
    this.loc = loc;
  }

  public HCILocationDataType getType() {
    return type;
  }

  public void setType(HCILocationDataType type) {
    this.type = type;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

}
