package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_ShareLocation</p>
 *
 */
public class HCIService_ShareLocation {

    /**
     * Pairs a ShareLocation request with its result. Both start null, and getReq and getRes return
     * whatever was last set.
     */
    @SectionDisplay
    private HCIServiceRequest_ShareLocation req;

    @SectionDisplay
    private HCIServiceResult_ShareLocation res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_ShareLocation getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_ShareLocation getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_ShareLocation req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_ShareLocation res) {
    // No null check: null clears the stored result.
    this.res = res;
  }
}
