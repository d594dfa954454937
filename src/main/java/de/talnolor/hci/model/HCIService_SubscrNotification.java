package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrNotification</p>
 *
 */
public class HCIService_SubscrNotification {

    /**
     * Pairs a SubscrNotification request with its result. Both default to null, and nothing checks
     * that they belong together.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrNotification req;

    @SectionDisplay
    private HCIServiceResult_SubscrNotification res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrNotification getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrNotification getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrNotification req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrNotification res) {
    // Overwrites any earlier result; null is stored as given.
    this.res = res;
  }
}
