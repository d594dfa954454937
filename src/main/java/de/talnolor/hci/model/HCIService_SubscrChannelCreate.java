package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrChannelCreate</p>
 *
 */
public class HCIService_SubscrChannelCreate {

    /**
     * Holds a SubscrChannelCreate request and its result. A new instance has both fields null, and
     * the setters accept null again later.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrChannelCreate req;

    @SectionDisplay
    private HCIServiceResult_SubscrChannelCreate res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrChannelCreate getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrChannelCreate getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrChannelCreate req) {
    // Keeps the caller's reference rather than a copy.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrChannelCreate res) {
    this.res = res;
  }
}
