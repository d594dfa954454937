package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrUpdate</p>
 *
 */
public class HCIService_SubscrUpdate {

    /**
     * Holds a SubscrUpdate request with its result. A new instance has both fields null until they
     * are set.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrUpdate req;

    @SectionDisplay
    private HCIServiceResult_SubscrUpdate res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrUpdate getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrUpdate getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrUpdate req) {
    // Keeps the caller's object, not a copy; null is accepted.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrUpdate res) {
    this.res = res;
  }
}
