/*
 * Holds a list of HCILocation values, findAequivalent and getPasslist flags, and journey filters,
 * all null until set.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * <p>Class HCIServiceRequest_LocGraph</p>
 *
 */
public class HCIServiceRequest_LocGraph extends HCIServiceRequest {

  /**
   * Both lists start null, and their getters return the stored list objects, so callers share them
   * with this request.
   */
  private List<HCILocation> locL;
  private Boolean findAequivalent;
  /**
   * Boolean, so null stays apart from false.
   */
  private Boolean getPasslist;
  private List<HCIJourneyFilter> jnyFltrL;

  public List<HCILocation> getLocL() {
    return locL;
  }

  public void setLocL(List<HCILocation> locL) {
    this.locL = locL;
  }

  public Boolean getFindAequivalent() {
    return findAequivalent;
  }

  public void setFindAequivalent(Boolean findAequivalent) {
    this.findAequivalent = findAequivalent;
  }

  public Boolean getGetPasslist() {
    return getPasslist;
  }

  public void setGetPasslist(Boolean getPasslist) {
    this.getPasslist = getPasslist;
  }

  public List<HCIJourneyFilter> getJnyFltrL() {
    return jnyFltrL;
  }

  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
    this.jnyFltrL = jnyFltrL;
  }

}
