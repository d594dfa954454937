package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;

/**
 * <p>Class HCIService_SearchOnTrip</p>
 *
 */
public class HCIService_SearchOnTrip {

    /**
     * Holds one SearchOnTrip request and its result. Either may be null, since only the setters
     * assign them.
     */
    @SectionDisplay
    private HCIServiceRequest_SearchOnTrip req;

    @SectionDisplay
    private HCIServiceResult_SearchOnTrip res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_SearchOnTrip getReq() {
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_SearchOnTrip getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_SearchOnTrip req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_SearchOnTrip res) {
    // Replaces the stored result reference; passing null clears it.
    this.res = res;
  }
}
