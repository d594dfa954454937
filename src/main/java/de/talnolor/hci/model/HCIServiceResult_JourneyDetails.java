/*
 * Result carrying common data, one journey, and fpB and fpE strings. All four fields are null
 * until set, and this class creates no defaults.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_JourneyDetails</p>
 *
 */
public class HCIServiceResult_JourneyDetails extends HCIServiceResult {

  private HCICommon common;
  /**
   * Holds a single journey rather than a list. Readers must expect null when setJourney was never
   * called.
   */
  private HCIJourney journey;
  private String fpB;
  private String fpE;

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public HCIJourney getJourney() {
    return journey;
  }

  public void setJourney(HCIJourney journey) {
    this.journey = journey;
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

}
