/*
 * Pairs an HCIPolylineEncoding with an HCIRTMode through plain getters and setters. Both start
 * null rather than at any enum constant such as SERVER_DEFAULT.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIRequestConfig</p>
 *
 */
public class HCIRequestConfig {

  private HCIPolylineEncoding polyEnc;
  private HCIRTMode rtMode;

  public HCIPolylineEncoding getPolyEnc() {
    return polyEnc;
  }

  public void setPolyEnc(HCIPolylineEncoding polyEnc) {
    this.polyEnc = polyEnc;
  }

  public HCIRTMode getRtMode() {
    return rtMode;
  }

  public void setRtMode(HCIRTMode rtMode) {
    this.rtMode = rtMode;
  }

}
