package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrValidate</p>
 *
 */
public class HCIService_SubscrValidate {

    /**
     * Pairs a SubscrValidate request with its result. Both are null until set and may be set in
     * either order.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrValidate req;

    @SectionDisplay
    private HCIServiceResult_SubscrValidate res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrValidate getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrValidate getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrValidate req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrValidate res) {
    // No null check; null clears the result.
    this.res = res;
  }
}
