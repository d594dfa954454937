/*
 * Holds one text field, CC, null until set; the accessors add no checks.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIBookingFarePrice</p>
 *
 */
public class HCIBookingFarePrice {

  private String CC;

  public String getCC() {
    return CC;
  }

  public void setCC(String CC) {
    this.CC = CC;
  }

}
