package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrSearch</p>
 *
 */
public class HCIService_SubscrSearch {

    /**
     * Holds a SubscrSearch request and its result. The getters return null until the matching
     * setter runs.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrSearch req;

    @SectionDisplay
    private HCIServiceResult_SubscrSearch res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrSearch getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrSearch getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrSearch req) {
    // Stores the request reference itself, null included.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrSearch res) {
    this.res = res;
  }
}
