/*
 * Describes a drawn line through an HCIDrawableLineStyleType, two HCIColor values bg and brd, and
 * the Integers sIcoX, eIcoX and zIdx. No field has a default, so each is null until its setter
 * runs. The setters accept null and store the caller's objects without copying.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIDrawableLineStyle</p>
 *
 */
public class HCIDrawableLineStyle {

  private HCIDrawableLineStyleType type;
  private HCIColor bg;
  private HCIColor brd;
  private Integer sIcoX;
  private Integer eIcoX;
  private Integer zIdx;

  public HCIDrawableLineStyleType getType() {
    return type;
  }

  public void setType(HCIDrawableLineStyleType type) {
    this.type = type;
  }

  public HCIColor getBg() {
    return bg;
  }

  public void setBg(HCIColor bg) {
    this.bg = bg;
  }

  public HCIColor getBrd() {
    return brd;
  }

  public void setBrd(HCIColor brd) {
    this.brd = brd;
  }

  public Integer getSIcoX() {
    return sIcoX;
  }

  public void setSIcoX(Integer sIcoX) {
    this.sIcoX = sIcoX;
  }

  public Integer getEIcoX() {
    return eIcoX;
  }

  public void setEIcoX(Integer eIcoX) {
    this.eIcoX = eIcoX;
  }

  public Integer getZIdx() {
    return zIdx;
  }

  public void setZIdx(Integer zIdx) {
    this.zIdx = zIdx;
  }

}
