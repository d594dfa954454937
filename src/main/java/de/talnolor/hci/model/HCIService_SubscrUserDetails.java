package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrUserDetails</p>
 *
 */
public class HCIService_SubscrUserDetails {

    /**
     * Pairs a SubscrUserDetails request with its result. Both begin null, and only the setters
     * assign them.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrUserDetails req;

    @SectionDisplay
    private HCIServiceResult_SubscrUserDetails res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrUserDetails getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrUserDetails getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrUserDetails req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrUserDetails res) {
    // Replaces the result; null is stored unchanged.
    this.res = res;
  }
}
