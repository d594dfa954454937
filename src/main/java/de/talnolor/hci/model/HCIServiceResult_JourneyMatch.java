/*
 * Result carrying common data, fpB and fpE strings, and a list of journeys. It has the same field
 * set as the journey geo-position result, yet the two are separate classes.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceResult_JourneyMatch</p>
 *
 */
public class HCIServiceResult_JourneyMatch extends HCIServiceResult {

  private HCICommon common;
  private String fpB;
  private String fpE;
  /**
   * The journey list starts empty, so code that iterates over it needs no null check unless
   * setJnyL(null) was called.
   */
  private List<HCIJourney> jnyL = new ArrayList<>();

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public String getFpB() {
    return fpB;
  }

  public void setFpB(String fpB) {
    this.fpB = fpB;
  }

  public String getFpE() {
    return fpE;
  }

  public void setFpE(String fpE) {
    this.fpE = fpE;
  }

  public List<HCIJourney> getJnyL() {
    return jnyL;
  }

  public void setJnyL(List<HCIJourney> jnyL) {
    this.jnyL = jnyL;
  }

}
