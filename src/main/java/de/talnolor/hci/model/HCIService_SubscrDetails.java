package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrDetails</p>
 *
 */
public class HCIService_SubscrDetails {

    /**
     * Holds a SubscrDetails request and its result. No constructor sets them, so both read as null
     * until assigned.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrDetails req;

    @SectionDisplay
    private HCIServiceResult_SubscrDetails res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrDetails getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrDetails getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrDetails req) {
    // Keeps the caller's reference; no copy is made.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrDetails res) {
    this.res = res;
  }
}
