/*
 * Holds an HCICoord cCrd with the Integers maxDist and minDist, all null until set. The setters
 * accept any values, so minDist may exceed maxDist unless callers check.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIGeoRing</p>
 *
 */
public class HCIGeoRing {

  private HCICoord cCrd;
  private Integer maxDist;
  private Integer minDist;

  public HCICoord getCCrd() {
    return cCrd;
  }

  public void setCCrd(HCICoord cCrd) {
    this.cCrd = cCrd;
  }

  public Integer getMaxDist() {
    return maxDist;
  }

  public void setMaxDist(Integer maxDist) {
    this.maxDist = maxDist;
  }

  public Integer getMinDist() {
    return minDist;
  }

  public void setMinDist(Integer minDist) {
    this.minDist = minDist;
  }

}
