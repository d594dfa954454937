package de.talnolor.hci.model;

/**
 * <p>Class HCISOTContext</p>
 *
 */
public class HCISOTContext {

  private Integer cnLocX;
  private String calcDate;
  private String calcTime;
  private HCILocationDataType locMode;
  private Integer pLocX;
  private String reqMode;

  public Integer getCnLocX() {
    return cnLocX;
  }

  public void setCnLocX(Integer cnLocX) {
    this.cnLocX = cnLocX;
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

  public HCILocationDataType getLocMode() {
    return locMode;
  }

  public void setLocMode(HCILocationDataType locMode) {
    this.locMode = locMode;
  }

  public Integer getPLocX() {
    return pLocX;
  }

  public void setPLocX(Integer pLocX) {
    this.pLocX = pLocX;
  }

  public String getReqMode() {
    return reqMode;
  }

  public void setReqMode(String reqMode) {
    this.reqMode = reqMode;
  }

}
