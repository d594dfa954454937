package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_EventLocGeoPos</p>
 *
 */
public class HCIServiceResult_EventLocGeoPos extends HCIServiceResult {

  private HCICommon common;

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

}
