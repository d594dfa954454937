package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_EventSearch</p>
 *
 */
public class HCIServiceResult_EventSearch extends HCIServiceResult {

  private HCICommon common;

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

}
