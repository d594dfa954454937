package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_RatingStore</p>
 *
 */
public class HCIService_RatingStore {

    /**
     * Pairs a RatingStore request with its result. Both fields stay null until set, so callers
     * must null-check either getter.
     */
    @SectionDisplay
    private HCIServiceRequest_RatingStore req;

    @SectionDisplay
    private HCIServiceResult_RatingStore res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_RatingStore getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_RatingStore getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_RatingStore req) {
    // Stores the given reference without copying or validating it.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_RatingStore res) {
    this.res = res;
  }
}
