package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceResult_ServerInfo</p>
 *
 */
public class HCIServiceResult_ServerInfo extends HCIServiceResult {

  private HCICommon common;
  private String fpB;
  private String fpE;
  private String sD;
  private String sT;
  private List<HCIRegion> regionL = new ArrayList<>();

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public String getFpB() {
    return fpB;
  }

  public void setFpB(String fpB) {
    this.fpB = fpB;
  }

  public String getFpE() {
    return fpE;
  }

  public void setFpE(String fpE) {
    this.fpE = fpE;
  }

  public String getSD() {
    return sD;
  }

  public void setSD(String sD) {
    this.sD = sD;
  }

  public String getST() {
    return sT;
  }

  public void setST(String sT) {
    this.sT = sT;
  }

  public List<HCIRegion> getRegionL() {
    return regionL;
  }

}
