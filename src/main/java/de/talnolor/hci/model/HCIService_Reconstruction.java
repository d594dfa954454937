package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_Reconstruction</p>
 *
 */
public class HCIService_Reconstruction {

    /**
     * Pairs a Reconstruction request with its result. Neither field is set at construction, so
     * getReq and getRes return null until assigned.
     */
    @SectionDisplay
    private HCIServiceRequest_Reconstruction req;

    @SectionDisplay
    private HCIServiceResult_Reconstruction res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_Reconstruction getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_Reconstruction getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_Reconstruction req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_Reconstruction res) {
    // Accepts null and overwrites any earlier result.
    this.res = res;
  }
}
