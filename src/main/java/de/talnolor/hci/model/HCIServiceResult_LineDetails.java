/*
 * Result carrying common data and one line. Both fields are null until their setters are called.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_LineDetails</p>
 *
 */
public class HCIServiceResult_LineDetails extends HCIServiceResult {

  private HCICommon common;
  private HCILine line;

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public HCILine getLine() {
    return line;
  }

  public void setLine(HCILine line) {
    this.line = line;
  }

}
