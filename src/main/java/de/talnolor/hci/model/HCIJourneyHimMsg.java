/*
 * Mutable bean of three Integer fields with plain getters and setters. All start null, so callers
 * must null-check before unboxing to int.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIJourneyHimMsg</p>
 *
 */
public class HCIJourneyHimMsg {

  private Integer himX;
  private Integer fLocX;
  private Integer tLocX;

  public Integer getHimX() {
    return himX;
  }

  public void setHimX(Integer himX) {
    this.himX = himX;
  }

  public Integer getFLocX() {
    return fLocX;
  }

  public void setFLocX(Integer fLocX) {
    this.fLocX = fLocX;
  }

  public Integer getTLocX() {
    return tLocX;
  }

  public void setTLocX(Integer tLocX) {
    this.tLocX = tLocX;
  }

}
