package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrDelete</p>
 *
 */
public class HCIService_SubscrDelete {

    /**
     * Pairs a SubscrDelete request with its result. Both are null on construction, and only the
     * setters change them.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrDelete req;

    @SectionDisplay
    private HCIServiceResult_SubscrDelete res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrDelete getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrDelete getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrDelete req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrDelete res) {
    // Null is accepted and clears the result.
    this.res = res;
  }
}
