package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_UserLogin</p>
 *
 */
public class HCIService_UserLogin {

    /**
     * Pairs a UserLogin request with its result. Both default to null and may be set in either
     * order.
     */
    @SectionDisplay
    private HCIServiceRequest_UserLogin req;

    @SectionDisplay
    private HCIServiceResult_UserLogin res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_UserLogin getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_UserLogin getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_UserLogin req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_UserLogin res) {
    // Replaces the stored result; null is stored as given.
    this.res = res;
  }
}
