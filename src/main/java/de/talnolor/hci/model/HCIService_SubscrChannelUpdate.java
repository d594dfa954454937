package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrChannelUpdate</p>
 *
 */
public class HCIService_SubscrChannelUpdate {

    /**
     * Pairs a SubscrChannelUpdate request with its result. Both begin null, and either may be set
     * without the other.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrChannelUpdate req;

    @SectionDisplay
    private HCIServiceResult_SubscrChannelUpdate res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrChannelUpdate getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrChannelUpdate getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrChannelUpdate req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrChannelUpdate res) {
    // Replaces the stored result; null is accepted.
    this.res = res;
  }
}
