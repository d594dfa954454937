package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_EvvoBex</p>
 *
 */
public class HCIService_EvvoBex {

    /**
     * Holds a EvvoBex request and its result. The getters return null until the matching
     * setter has run.
     */
    @SectionDisplay
    private HCIServiceRequest_EvvoBex req;

    @SectionDisplay
    private HCIServiceResult_EvvoBex res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_EvvoBex getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_EvvoBex getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_EvvoBex req) {
    // Stores the request as given, not a copy.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_EvvoBex res) {
    this.res = res;
  }
}
