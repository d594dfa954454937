/*
 * Mutable bean of three Integer fields, remX, fIdx and tIdx, with plain getters and setters. None
 * has a default, so each getter returns null until set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIJourneyRemark</p>
 *
 */
public class HCIJourneyRemark {

  private Integer remX;
  private Integer fIdx;
  private Integer tIdx;

  public Integer getRemX() {
    return remX;
  }

  public void setRemX(Integer remX) {
    this.remX = remX;
  }

  public Integer getFIdx() {
    return fIdx;
  }

  public void setFIdx(Integer fIdx) {
    this.fIdx = fIdx;
  }

  public Integer getTIdx() {
    return tIdx;
  }

  public void setTIdx(Integer tIdx) {
    this.tIdx = tIdx;
  }

}
