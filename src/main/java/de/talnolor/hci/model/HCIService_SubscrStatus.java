package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrStatus</p>
 *
 */
public class HCIService_SubscrStatus {

    /**
     * Pairs a SubscrStatus request with its result. Both start null and can be assigned in either
     * order.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrStatus req;

    @SectionDisplay
    private HCIServiceResult_SubscrStatus res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrStatus getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrStatus getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrStatus req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrStatus res) {
    // Replaces the stored result without validation.
    this.res = res;
  }
}
