/*
 * Nests booking objects into a tree. A group holds a text field, child groups in BOGL and
 * HCIBookingObj items in BOL. Both lists start null, so a walk through the tree must check each
 * level.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * <p>Class HCIBookingObjGroup</p>
 *
 */
public class HCIBookingObjGroup {

  private String P;
  private List<HCIBookingObjGroup> BOGL;
  private List<HCIBookingObj> BOL;

  public String getP() {
    return P;
  }

  public void setP(String P) {
    this.P = P;
  }

  public List<HCIBookingObjGroup> getBOGL() {
    return BOGL;
  }

  public void setBOGL(List<HCIBookingObjGroup> BOGL) {
    this.BOGL = BOGL;
  }

  public List<HCIBookingObj> getBOL() {
    return BOL;
  }

  public void setBOL(List<HCIBookingObj> BOL) {
    this.BOL = BOL;
  }

}
