/*
 * Result carrying common data, an outDate and an outTime, an outMode of type HCILocationDataType
 * and a list of one-field search requests. Only that list gets a default, an empty ArrayList.
 * Every other field is null until set.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceResult_OneFieldSearch</p>
 *
 */
public class HCIServiceResult_OneFieldSearch extends HCIServiceResult {

  private HCICommon common;
  private String outDate;
  private String outTime;
  private HCILocationDataType outMode;
  /**
   * This list holds HCIOneFieldSearchRequest objects even though it sits in a result class. It
   * starts empty, and setReqL replaces it with the caller's reference.
   */
  private List<HCIOneFieldSearchRequest> reqL = new ArrayList<>();

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public String getOutDate() {
    return outDate;
  }

  public void setOutDate(String outDate) {
    this.outDate = outDate;
  }

  public String getOutTime() {
    return outTime;
  }

  public void setOutTime(String outTime) {
    this.outTime = outTime;
  }

  public HCILocationDataType getOutMode() {
    return outMode;
  }

  public void setOutMode(HCILocationDataType outMode) {
    this.outMode = outMode;
  }

  public List<HCIOneFieldSearchRequest> getReqL() {
    return reqL;
  }

  public void setReqL(List<HCIOneFieldSearchRequest> reqL) {
    this.reqL = reqL;
  }

}
