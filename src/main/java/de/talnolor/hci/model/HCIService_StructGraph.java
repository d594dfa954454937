package de.talnolor.hci.model;

import app.data.json.annotations.SectionDisplay;
import app.data.json.annotations.Tag;

/**
 * <p>Class HCIService_StructGraph</p>
 *
 */
public class HCIService_StructGraph {

    /**
     * Unlike the other request and result pairs shown, both fields here also carry a tag
     * annotation, and both tags have the same value.
     */
    @SectionDisplay
    @Tag("SMARTVMS.1")
    private HCIServiceRequest_StructGraph req;

    @SectionDisplay
    @Tag("SMARTVMS.1")
    private HCIServiceResult_StructGraph res;

  /**
   * Returns the value of the req attribute.
   *
   * @return The value of the req attribute
   */
  public HCIServiceRequest_StructGraph getReq() {
    // Returns null until setReq has stored a request.
    return req;
  }

  /**
   * Returns the value of the res attribute.
   *
   * @return The value of the res attribute
   */
  public HCIServiceResult_StructGraph getRes() {
    return res;
  }

  /**
   * Sets the value of the req attribute.
   *
   * @param req The value to set
   */
  public void setReq(HCIServiceRequest_StructGraph req) {
    this.req = req;
  }

  /**
   * Sets the value of the res attribute.
   *
   * @param res The value to set
   */
  public void setRes(HCIServiceResult_StructGraph res) {
    this.res = res;
  }
}
