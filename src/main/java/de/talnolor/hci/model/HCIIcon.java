/*
 * Mutable bean holding three strings, three HCIColor references, an HCIShapeType, a further string
 * and an Integer, each with a plain getter and setter. No field has a default, so every getter
 * returns null until its setter runs.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIIcon</p>
 *
 */
public class HCIIcon {

  private String res;
  private String txt;
  private String txtS;
  private HCIColor fg;
  private HCIColor bg;
  private HCIColor brd;
  private HCIShapeType shp;
  private String shpRes;
  private Integer zIdx;

  public String getRes() {
    return res;
  }

  public void setRes(String res) {
    this.res = res;
  }

  public String getTxt() {
    return txt;
  }

  public void setTxt(String txt) {
    this.txt = txt;
  }

  public String getTxtS() {
    return txtS;
  }

  public void setTxtS(String txtS) {
    this.txtS = txtS;
  }

  public HCIColor getFg() {
    return fg;
  }

  /**
   * The HCIColor object is stored by reference, so later changes made through the caller's
   * reference show up in this icon; the same holds for bg and brd.
   */
  public void setFg(HCIColor fg) {
    this.fg = fg;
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

  public HCIShapeType getShp() {
    return shp;
  }

  public void setShp(HCIShapeType shp) {
    this.shp = shp;
  }

  public String getShpRes() {
    return shpRes;
  }

  public void setShpRes(String shpRes) {
    this.shpRes = shpRes;
  }

  public Integer getZIdx() {
    return zIdx;
  }

  public void setZIdx(Integer zIdx) {
    this.zIdx = zIdx;
  }

}
