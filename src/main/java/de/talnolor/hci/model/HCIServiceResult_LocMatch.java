/*
 * Result carrying common data and a single location match object. Both fields are null until their
 * setters run.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_LocMatch</p>
 *
 */
public class HCIServiceResult_LocMatch extends HCIServiceResult {

  private HCICommon common;
  private HCILocationMatch match;

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public HCILocationMatch getMatch() {
    return match;
  }

  public void setMatch(HCILocationMatch match) {
    this.match = match;
  }

}
