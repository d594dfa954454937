package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_ServerInfo</p>
 *
 */
public class HCIService_ServerInfo {

    /**
     * Holds a ServerInfo request and its result. Both are null on a new instance until the
     * matching setter is called.
     */
    @SectionDisplay
    private HCIServiceRequest_ServerInfo req;

    @SectionDisplay
    private HCIServiceResult_ServerInfo res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_ServerInfo getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_ServerInfo getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_ServerInfo req) {
    // Overwrites the request; null is accepted.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_ServerInfo res) {
    this.res = res;
  }
}
