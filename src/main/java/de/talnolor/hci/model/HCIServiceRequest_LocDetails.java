/*
 * Holds a list of HCILocation values, an Integer zoom and a getTariff flag.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * <p>Class HCIServiceRequest_LocDetails</p>
 *
 */
public class HCIServiceRequest_LocDetails extends HCIServiceRequest {

  /**
   * Null until set; the getter returns the stored list, so a caller's edits show up in this
   * request.
   */
  private List<HCILocation> locL;
  /**
   * Null means no zoom was given, and 0 is kept as a distinct value.
   */
  private Integer zoom;
  private Boolean getTariff;

  public List<HCILocation> getLocL() {
    return locL;
  }

  public void setLocL(List<HCILocation> locL) {
    this.locL = locL;
  }

  public Integer getZoom() {
    return zoom;
  }

  public void setZoom(Integer zoom) {
    this.zoom = zoom;
  }

  public Boolean getGetTariff() {
    return getTariff;
  }

  public void setGetTariff(Boolean getTariff) {
    this.getTariff = getTariff;
  }

}
