/*
 * Holds three strings, sDaysR, sDaysI and sDaysB, with plain getters and setters; nothing here
 * parses, checks or links them, and each stays null until set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceDays</p>
 *
 */
public class HCIServiceDays {

  private String sDaysR;
  private String sDaysI;
  private String sDaysB;

  public String getSDaysR() {
    return sDaysR;
  }

  public void setSDaysR(String sDaysR) {
    this.sDaysR = sDaysR;
  }

  public String getSDaysI() {
    return sDaysI;
  }

  public void setSDaysI(String sDaysI) {
    this.sDaysI = sDaysI;
  }

  public String getSDaysB() {
    return sDaysB;
  }

  public void setSDaysB(String sDaysB) {
    this.sDaysB = sDaysB;
  }

}
