/*
 * Mutable bean holding two Integers, minC and maxC, and a list of HCIJourney that starts empty.
 * The list is stored and returned by reference, and since HCIJourney points back to
 * HCIJourneyFreq, the two types can nest.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIJourneyFreq</p>
 *
 */
public class HCIJourneyFreq {

  private Integer minC;
  private Integer maxC;
  private List<HCIJourney> jnyL = new ArrayList<>();

  public Integer getMinC() {
    return minC;
  }

  public void setMinC(Integer minC) {
    this.minC = minC;
  }

  public Integer getMaxC() {
    return maxC;
  }

  public void setMaxC(Integer maxC) {
    this.maxC = maxC;
  }

  public List<HCIJourney> getJnyL() {
    return jnyL;
  }

  public void setJnyL(List<HCIJourney> jnyL) {
    this.jnyL = jnyL;
  }

}
