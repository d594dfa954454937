package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrChannelDelete</p>
 *
 */
public class HCIService_SubscrChannelDelete {

    /**
     * Holds a SubscrChannelDelete request with its result. The getters return null for any field
     * that was never assigned.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrChannelDelete req;

    @SectionDisplay
    private HCIServiceResult_SubscrChannelDelete res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrChannelDelete getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrChannelDelete getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrChannelDelete req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrChannelDelete res) {
    // Overwrites any earlier result, with no validation or null check.
    this.res = res;
  }
}
