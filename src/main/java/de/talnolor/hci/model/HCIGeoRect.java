/*
 * Holds two HCICoord corners, llCrd and urCrd, both null until set. The setters store any pair
 * without comparing them.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIGeoRect</p>
 *
 */
public class HCIGeoRect {

  private HCICoord llCrd;
  private HCICoord urCrd;

  public HCICoord getLlCrd() {
    return llCrd;
  }

  public void setLlCrd(HCICoord llCrd) {
    this.llCrd = llCrd;
  }

  public HCICoord getUrCrd() {
    return urCrd;
  }

  public void setUrCrd(HCICoord urCrd) {
    this.urCrd = urCrd;
  }

}
