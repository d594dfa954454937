/*
 * Holds two text fields, BD and BT, both null until set; the accessors keep the text as given.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIBookingTimeValue</p>
 *
 */
public class HCIBookingTimeValue {

  private String BD;
  private String BT;

  public String getBD() {
    return BD;
  }

  public void setBD(String BD) {
    this.BD = BD;
  }

  public String getBT() {
    return BT;
  }

  public void setBT(String BT) {
    this.BT = BT;
  }

}
