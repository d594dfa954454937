package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrUserUpdate</p>
 *
 */
public class HCIService_SubscrUserUpdate {

    /**
     * Holds a SubscrUserUpdate request and its result. Both default to null, and nothing checks
     * that they match.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrUserUpdate req;

    @SectionDisplay
    private HCIServiceResult_SubscrUserUpdate res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrUserUpdate getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrUserUpdate getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrUserUpdate req) {
    // Keeps the caller's reference, so both share one object.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrUserUpdate res) {
    this.res = res;
  }
}
