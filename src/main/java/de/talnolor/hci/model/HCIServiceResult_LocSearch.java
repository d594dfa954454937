/*
 * Result carrying common data and a list of locations. The location list starts as an empty
 * ArrayList, and common stays null until set.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceResult_LocSearch</p>
 *
 */
public class HCIServiceResult_LocSearch extends HCIServiceResult {

  private HCICommon common;
  private List<HCILocation> locL = new ArrayList<>();

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public List<HCILocation> getLocL() {
    return locL;
  }

  public void setLocL(List<HCILocation> locL) {
    this.locL = locL;
  }

}
