package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_LocGraph</p>
 *
 */
public class HCIServiceResult_LocGraph extends HCIServiceResult {

  private HCICommon common;

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

}
