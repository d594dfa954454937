/*
 * Holds a ring and a rectangle, location filters, an Integer maxLoc and two flags, getPOIs and
 * getStops, each with a getter and setter.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * <p>Class HCIServiceRequest_LocGeoPos</p>
 *
 */
public class HCIServiceRequest_LocGeoPos extends HCIServiceRequest {

  /**
   * ring and rect are independent; nothing here requires exactly one of them or rejects both.
   */
  private HCIGeoRing ring;
  private HCIGeoRect rect;
  private List<HCILocationFilter> locFltrL;
  private Integer maxLoc;
  /**
   * Boolean wrappers: null leaves a flag unset, which differs from false. The field names begin
   * with get, hence getGetPOIs and getGetStops.
   */
  private Boolean getPOIs;
  private Boolean getStops;

  public HCIGeoRing getRing() {
    return ring;
  }

  public void setRing(HCIGeoRing ring) {
    this.ring = ring;
  }

  public HCIGeoRect getRect() {
    return rect;
  }

  public void setRect(HCIGeoRect rect) {
    this.rect = rect;
  }

  public List<HCILocationFilter> getLocFltrL() {
    return locFltrL;
  }

  public void setLocFltrL(List<HCILocationFilter> locFltrL) {
    this.locFltrL = locFltrL;
  }

  public Integer getMaxLoc() {
    return maxLoc;
  }

  public void setMaxLoc(Integer maxLoc) {
    this.maxLoc = maxLoc;
  }

  public Boolean getGetPOIs() {
    return getPOIs;
  }

  public void setGetPOIs(Boolean getPOIs) {
    this.getPOIs = getPOIs;
  }

  public Boolean getGetStops() {
    return getStops;
  }

  public void setGetStops(Boolean getStops) {
    this.getStops = getStops;
  }

}
