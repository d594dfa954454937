/*
 * Groups an HCIMcpType code with four strings and an HCIExtContent through plain getters and
 * setters. Every field starts null, and nothing is checked or derived.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIMcpData</p>
 *
 */
public class HCIMcpData {

  /**
   * Null until set; toString on a set value gives its wire code, such as "HS".
   */
  private HCIMcpType type;
  private String provider;
  private String details;
  private String clickout;
  private HCIExtContent extCont;

  public HCIMcpType getType() {
    return type;
  }

  public void setType(HCIMcpType type) {
    this.type = type;
  }

  public String getProvider() {
    return provider;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }

  public String getDetails() {
    return details;
  }

  public void setDetails(String details) {
    this.details = details;
  }

  public String getClickout() {
    return clickout;
  }

  public void setClickout(String clickout) {
    this.clickout = clickout;
  }

  public HCIExtContent getExtCont() {
    return extCont;
  }

  public void setExtCont(HCIExtContent extCont) {
    this.extCont = extCont;
  }

}
