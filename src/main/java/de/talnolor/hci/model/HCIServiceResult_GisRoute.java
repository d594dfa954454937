/*
 * Result carrying common data and a list of connections. The list starts as an empty ArrayList,
 * while common stays null until setCommon is called.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceResult_GisRoute</p>
 *
 */
public class HCIServiceResult_GisRoute extends HCIServiceResult {

  private HCICommon common;
  private List<HCIConnection> conL = new ArrayList<>();

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public List<HCIConnection> getConL() {
    return conL;
  }

  public void setConL(List<HCIConnection> conL) {
    this.conL = conL;
  }

}
