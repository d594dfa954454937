package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_UserSearch</p>
 *
 */
public class HCIService_UserSearch {

    /**
     * Holds a UserSearch request and its result. Either getter returns null until its setter runs.
     */
    @SectionDisplay
    private HCIServiceRequest_UserSearch req;

    @SectionDisplay
    private HCIServiceResult_UserSearch res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_UserSearch getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_UserSearch getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_UserSearch req) {
    // Stores the request reference itself, null included.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_UserSearch res) {
    this.res = res;
  }
}
