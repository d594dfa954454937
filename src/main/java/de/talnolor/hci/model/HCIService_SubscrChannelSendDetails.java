package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrChannelSendDetails</p>
 *
 */
public class HCIService_SubscrChannelSendDetails {

    /**
     * Pairs a SubscrChannelSendDetails request with its result. Both fields default to null and
     * change only through the two setters.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrChannelSendDetails req;

    @SectionDisplay
    private HCIServiceResult_SubscrChannelSendDetails res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrChannelSendDetails getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrChannelSendDetails getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrChannelSendDetails req) {
    // Stores the reference itself, so the caller still shares the object.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrChannelSendDetails res) {
    this.res = res;
  }
}
