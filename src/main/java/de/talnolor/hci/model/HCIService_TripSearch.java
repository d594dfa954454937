package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_TripSearch</p>
 *
 */
public class HCIService_TripSearch {

    /**
     * Holds a TripSearch request and its result. A new instance has both null until they are
     * assigned.
     */
    @SectionDisplay
    private HCIServiceRequest_TripSearch req;

    @SectionDisplay
    private HCIServiceResult_TripSearch res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_TripSearch getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_TripSearch getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_TripSearch req) {
    // Keeps the caller's reference, with no copy or validation.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_TripSearch res) {
    this.res = res;
  }
}
