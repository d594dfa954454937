/*
 * Holds three boxed integers, a string tName, date and time strings, an HCISOTMode and a reqMode
 * string through plain getters and setters.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCISOTContext</p>
 *
 */
public class HCISOTContext {

  private Integer cnLocX;
  private Integer ctLocX;
  private Integer pLocX;
  private String tName;
  /**
   * calcDate and calcTime are kept as raw strings that no method parses or joins, so their format
   * is whatever the setter was given.
   */
  private String calcDate;
  private String calcTime;
  /**
   * Typed as the HCISOTMode enum, while reqMode below is a plain String with no such constraint.
   */
  private HCISOTMode locMode;
  private String reqMode;

  public Integer getCnLocX() {
    return cnLocX;
  }

  public void setCnLocX(Integer cnLocX) {
    this.cnLocX = cnLocX;
  }

  public Integer getCtLocX() {
    return ctLocX;
  }

  public void setCtLocX(Integer ctLocX) {
    this.ctLocX = ctLocX;
  }

  public Integer getPLocX() {
    return pLocX;
  }

  public void setPLocX(Integer pLocX) {
    this.pLocX = pLocX;
  }

  public String getTName() {
    return tName;
  }

  public void setTName(String tName) {
    this.tName = tName;
  }

  public String getCalcDate() {
    return calcDate;
  }

  public void setCalcDate(String calcDate) {
    this.calcDate = calcDate;
  }

  public String getCalcTime() {
    return calcTime;
  }

  public void setCalcTime(String calcTime) {
    this.calcTime = calcTime;
  }

  public HCISOTMode getLocMode() {
    return locMode;
  }

  public void setLocMode(HCISOTMode locMode) {
    this.locMode = locMode;
  }

  public String getReqMode() {
    return reqMode;
  }

  public void setReqMode(String reqMode) {
    this.reqMode = reqMode;
  }

}
