package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrUserDelete</p>
 *
 */
public class HCIService_SubscrUserDelete {

    /**
     * Holds a SubscrUserDelete request and its result. Either getter returns null if its setter
     * was never called.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrUserDelete req;

    @SectionDisplay
    private HCIServiceResult_SubscrUserDelete res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrUserDelete getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrUserDelete getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrUserDelete req) {
    // Stores the given request reference without copying it.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrUserDelete res) {
    this.res = res;
  }
}
