package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_ShareTrip</p>
 *
 */
public class HCIService_ShareTrip {

    /**
     * Holds a ShareTrip request alongside its result. No constructor sets them, so both are null
     * until assigned.
     */
    @SectionDisplay
    private HCIServiceRequest_ShareTrip req;

    @SectionDisplay
    private HCIServiceResult_ShareTrip res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_ShareTrip getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_ShareTrip getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_ShareTrip req) {
    // Stores the caller's object itself, not a copy.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_ShareTrip res) {
    this.res = res;
  }
}
