package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_Test</p>
 *
 */
public class HCIService_Test {

    /**
     * Pairs a Test request with its result. Both start null, and only the setters change them.
     */
    @SectionDisplay
    private HCIServiceRequest_Test req;

    @SectionDisplay
    private HCIServiceResult_Test res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_Test getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_Test getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_Test req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_Test res) {
    // Overwrites any earlier result; null is accepted.
    this.res = res;
  }
}
