package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrChannelConfirm</p>
 *
 */
public class HCIService_SubscrChannelConfirm {

    /**
     * Pairs a SubscrChannelConfirm request with its result. Both remain null until set, and
     * nothing here ties the result to that request.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrChannelConfirm req;

    @SectionDisplay
    private HCIServiceResult_SubscrChannelConfirm res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrChannelConfirm getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrChannelConfirm getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrChannelConfirm req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrChannelConfirm res) {
    // Stores the given result reference, null included.
    this.res = res;
  }
}
