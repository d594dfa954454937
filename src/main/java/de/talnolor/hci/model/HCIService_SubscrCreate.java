package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrCreate</p>
 *
 */
public class HCIService_SubscrCreate {

    /**
     * Holds a SubscrCreate request and its result. Either getter returns null until the matching
     * setter has run.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrCreate req;

    @SectionDisplay
    private HCIServiceResult_SubscrCreate res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrCreate getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrCreate getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrCreate req) {
    // Stores the request as given, without a copy.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrCreate res) {
    this.res = res;
  }
}
