package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SubscrUserCreate</p>
 *
 */
public class HCIService_SubscrUserCreate {

    /**
     * Pairs a SubscrUserCreate request with its result. Both are null until assigned, since no
     * constructor or check sets them.
     */
    @SectionDisplay
    private HCIServiceRequest_SubscrUserCreate req;

    @SectionDisplay
    private HCIServiceResult_SubscrUserCreate res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SubscrUserCreate getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SubscrUserCreate getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SubscrUserCreate req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SubscrUserCreate res) {
    // Overwrites any earlier result, null included.
    this.res = res;
  }
}
