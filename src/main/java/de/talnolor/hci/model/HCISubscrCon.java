/*
 * Settings of a connection subscription: its id, a context string ctxRecon, monitor flags, a
 * hysteresis block and the service days. The flag list starts empty; every other field stays null
 * until set.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCISubscrCon</p>
 *
 */
public class HCISubscrCon {

  /**
   * The same id also sits on HCISubscrDetails; nothing here keeps the two in step.
   */
  private Integer subscrId;
  private String ctxRecon;
  /**
   * Flags are free strings, and the list is returned live, so adding to the getter's result
   * changes this object.
   */
  private List<String> monitorFlags = new ArrayList<>();
  private HCISubscrHysteresis hysteresis;
  private HCISubscrDays serviceDays;

  public Integer getSubscrId() {
    return subscrId;
  }

  public void setSubscrId(Integer subscrId) {
    this.subscrId = subscrId;
  }

  public String getCtxRecon() {
    return ctxRecon;
  }

  public void setCtxRecon(String ctxRecon) {
    this.ctxRecon = ctxRecon;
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
