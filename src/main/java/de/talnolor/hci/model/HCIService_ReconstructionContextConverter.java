package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_ReconstructionContextConverter</p>
 *
 */
public class HCIService_ReconstructionContextConverter {

    /**
     * Pairs a ReconstructionContextConverter request with its result. Both fields default to null,
     * and nothing here checks that the result belongs to the request.
     */
    @SectionDisplay
    private HCIServiceRequest_ReconstructionContextConverter req;

    @SectionDisplay
    private HCIServiceResult_ReconstructionContextConverter res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_ReconstructionContextConverter getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_ReconstructionContextConverter getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_ReconstructionContextConverter req) {
    // Keeps the caller's object, not a copy.
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_ReconstructionContextConverter res) {
    this.res = res;
  }
}
