/*
 * Pairs two boxed integers, ppIdx and locX, through plain getters and setters; both stay null
 * until set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIPolyPointLocationRef</p>
 *
 */
public class HCIPolyPointLocationRef {

  private Integer ppIdx;
  private Integer locX;

  public Integer getPpIdx() {
    return ppIdx;
  }

  public void setPpIdx(Integer ppIdx) {
    this.ppIdx = ppIdx;
  }

  public Integer getLocX() {
    return locX;
  }

  public void setLocX(Integer locX) {
    this.locX = locX;
  }

}
