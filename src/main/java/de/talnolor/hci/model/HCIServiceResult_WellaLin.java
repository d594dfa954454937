/*
 * Holds one WellaLin service result: a common block, a type, a list of journeys, a list of global
 * messages and the two strings fpB and fpE. Both lists start empty, so a result that never
 * receives them still yields an empty list rather than null. fpB and fpE are kept as opaque
 * strings that nothing here parses or compares.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceResult_WellaLin</p>
 *
 */
public class HCIServiceResult_WellaLin extends HCIServiceResult {

  private HCICommon common;
  private HCIWellaLinType type;
  /**
   * Getters return this live list and setters store the caller's list itself, so changes made
   * through either reference show up here; passing null to a setter makes the getter return null.
   */
  private List<HCIJourney> jnyL = new ArrayList<>();
  private List<HCIMessage> globMsgL = new ArrayList<>();
  private String fpB;
  private String fpE;

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public HCIWellaLinType getType() {
    return type;
  }

  public void setType(HCIWellaLinType type) {
    this.type = type;
  }

  public List<HCIJourney> getJnyL() {
    return jnyL;
  }

  public void setJnyL(List<HCIJourney> jnyL) {
    this.jnyL = jnyL;
  }

  public List<HCIMessage> getGlobMsgL() {
    return globMsgL;
  }

  public void setGlobMsgL(List<HCIMessage> globMsgL) {
    this.globMsgL = globMsgL;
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
