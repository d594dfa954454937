package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_UserStore</p>
 *
 */
public class HCIService_UserStore {

    /**
     * Pairs a UserStore request with its result. Both start null, and nothing checks that they
     * belong together.
     */
    @SectionDisplay
    private HCIServiceRequest_UserStore req;

    @SectionDisplay
    private HCIServiceResult_UserStore res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_UserStore getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_UserStore getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_UserStore req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_UserStore res) {
    // Overwrites any earlier result without validation.
    this.res = res;
  }
}
