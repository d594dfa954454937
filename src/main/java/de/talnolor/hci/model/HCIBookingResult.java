/*
 * Pairs an HCIFareCommon with the root HCIBookingObjGroup of a booking tree. Both are null until
 * set, and the accessors do no checks.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIBookingResult</p>
 *
 */
public class HCIBookingResult {

  private HCIFareCommon common;
  private HCIBookingObjGroup BOG;

  public HCIFareCommon getCommon() {
    return common;
  }

  public void setCommon(HCIFareCommon common) {
    this.common = common;
  }

  public HCIBookingObjGroup getBOG() {
    return BOG;
  }

  public void setBOG(HCIBookingObjGroup BOG) {
    this.BOG = BOG;
  }

}
