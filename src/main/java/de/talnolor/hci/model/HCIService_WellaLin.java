package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_WellaLin</p>
 *
 */
public class HCIService_WellaLin {

    /**
     * Pairs a WellaLin request with its result. Both fields begin null and may be set in
     * either order.
     */
    @SectionDisplay
    private HCIServiceRequest_WellaLin req;

    @SectionDisplay
    private HCIServiceResult_WellaLin res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_WellaLin getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_WellaLin getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_WellaLin req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_WellaLin res) {
    // Replaces the result; null is stored as given.
    this.res = res;
  }
}
