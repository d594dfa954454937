/*
 * Settings for a subscription built around the locations depLoc and arrLoc, optionally through the
 * via list, with a time string, an integer period, journey filters, monitor flags, a hysteresis
 * block and service days. The three lists start empty; everything else is null until set. No field
 * is checked, so depLoc equal to arrLoc is kept as given.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCISubscrIntvl</p>
 *
 */
public class HCISubscrIntvl {

  /**
   * Repeats the id also held on HCISubscrDetails; nothing here keeps them in step.
   */
  private Integer subscrId;
  private HCILocation depLoc;
  private HCILocation arrLoc;
  /**
   * Entries keep exactly the order of the caller's list, since the list is stored by reference.
   */
  private List<HCILocation> viaLocL = new ArrayList<>();
  /**
   * Kept as a raw string; its format is not checked here.
   */
  private String time;
  /**
   * Boxed, so an unset period is null rather than 0; this class defines no unit for it.
   */
  private Integer period;
  /**
   * Stored by reference as given; a setter passing null replaces the empty default with null.
   */
  private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
  private List<String> monitorFlags = new ArrayList<>();
  private HCISubscrHysteresis hysteresis;
  private HCISubscrDays serviceDays;

  public Integer getSubscrId() {
    return subscrId;
  }

  public void setSubscrId(Integer subscrId) {
    this.subscrId = subscrId;
  }

  public HCILocation getDepLoc() {
    return depLoc;
  }

  public void setDepLoc(HCILocation depLoc) {
    this.depLoc = depLoc;
  }

  public HCILocation getArrLoc() {
    return arrLoc;
  }

  public void setArrLoc(HCILocation arrLoc) {
    this.arrLoc = arrLoc;
  }

  public List<HCILocation> getViaLocL() {
    return viaLocL;
  }

  public void setViaLocL(List<HCILocation> viaLocL) {
    this.viaLocL = viaLocL;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public Integer getPeriod() {
    return period;
  }

  public void setPeriod(Integer period) {
    this.period = period;
  }

  public List<HCIJourneyFilter> getJnyFltrL() {
    return jnyFltrL;
  }

  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
    this.jnyFltrL = jnyFltrL;
  }

  public List<String> getMonitorFlags() {
    return monitorFlags;
  }

  public void setMonitorFlags(List<String> monitorFlags) {
    this.monitorFlags = monitorFlags;
  }

  public HCISubscrHysteresis getHysteresis() {
    return hysteresis;
  }

  public void setHysteresis(HCISubscrHysteresis hysteresis) {
    this.hysteresis = hysteresis;
  }

  public HCISubscrDays getServiceDays() {
    return serviceDays;
  }

  public void setServiceDays(HCISubscrDays serviceDays) {
    this.serviceDays = serviceDays;
  }

}
