/*
 * Settings for a statistics subscription slot: its id, an integer regExtId, journey filters,
 * monitor flags and service days. Unlike the sibling subscription types, it has no hysteresis
 * field. Both lists start empty and every other field is null until set.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCISubscrStatistics</p>
 *
 */
public class HCISubscrStatistics {

  private Integer subscrId;
  /**
   * Boxed integer that stays null until set; nothing here checks it against any other id.
   */
  private Integer regExtId;
  private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
  private List<String> monitorFlags = new ArrayList<>();
  private HCISubscrDays serviceDays;

  public Integer getSubscrId() {
    return subscrId;
  }

  public void setSubscrId(Integer subscrId) {
    this.subscrId = subscrId;
  }

  public Integer getRegExtId() {
    return regExtId;
  }

  public void setRegExtId(Integer regExtId) {
    this.regExtId = regExtId;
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

  public HCISubscrDays getServiceDays() {
    return serviceDays;
  }

  public void setServiceDays(HCISubscrDays serviceDays) {
    this.serviceDays = serviceDays;
  }

}
