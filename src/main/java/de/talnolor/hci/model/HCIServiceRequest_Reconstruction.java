/*
 * Holds a list of HCIReconstruction entries plus getPasslist and getPolyline flags.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceRequest_Reconstruction</p>
 *
 */
public class HCIServiceRequest_Reconstruction extends HCIServiceRequest {

  /**
   * Starts as an empty ArrayList, so getOutReconL returns a list that callers can add to directly;
   * only setOutReconL(null) makes it null.
   */
  private List<HCIReconstruction> outReconL = new ArrayList<>();
  /**
   * Null means unset.
   */
  private Boolean getPasslist;
  private Boolean getPolyline;

  public List<HCIReconstruction> getOutReconL() {
    return outReconL;
  }

  public void setOutReconL(List<HCIReconstruction> outReconL) {
    this.outReconL = outReconL;
  }

  public Boolean getGetPasslist() {
    return getPasslist;
  }

  public void setGetPasslist(Boolean getPasslist) {
    this.getPasslist = getPasslist;
  }

  public Boolean getGetPolyline() {
    return getPolyline;
  }

  public void setGetPolyline(Boolean getPolyline) {
    this.getPolyline = getPolyline;
  }

}
