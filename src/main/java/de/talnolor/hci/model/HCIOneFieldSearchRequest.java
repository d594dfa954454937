/*
 * Holds a HCIOneFieldSearchRequestType and three lists of integers through plain getters and
 * setters. Nothing ties the lists to the chosen type or checks their contents.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIOneFieldSearchRequest</p>
 *
 */
public class HCIOneFieldSearchRequest {

  private HCIOneFieldSearchRequestType type;
  /**
   * Each of the three lists starts empty, so a fresh request returns empty lists rather than null.
   * The setters keep the caller's list itself, not a copy.
   */
  private List<Integer> depLocRefL = new ArrayList<>();
  private List<Integer> arrLocRefL = new ArrayList<>();
  private List<Integer> viaLocRefL = new ArrayList<>();

  public HCIOneFieldSearchRequestType getType() {
    return type;
  }

  public void setType(HCIOneFieldSearchRequestType type) {
    this.type = type;
  }

  public List<Integer> getDepLocRefL() {
    return depLocRefL;
  }

  public void setDepLocRefL(List<Integer> depLocRefL) {
    this.depLocRefL = depLocRefL;
  }

  public List<Integer> getArrLocRefL() {
    return arrLocRefL;
  }

  public void setArrLocRefL(List<Integer> arrLocRefL) {
    this.arrLocRefL = arrLocRefL;
  }

  public List<Integer> getViaLocRefL() {
    return viaLocRefL;
  }

  public void setViaLocRefL(List<Integer> viaLocRefL) {
    this.viaLocRefL = viaLocRefL;
  }

}
