/*
 * Pairs an HCIPlatformType code with a text string through plain getters and setters; both start
 * null.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIPlatform</p>
 *
 */
public class HCIPlatform {

  private HCIPlatformType type;
  private String txt;

  public HCIPlatformType getType() {
    return type;
  }

  public void setType(HCIPlatformType type) {
    this.type = type;
  }

  public String getTxt() {
    return txt;
  }

  public void setTxt(String txt) {
    this.txt = txt;
  }

}
