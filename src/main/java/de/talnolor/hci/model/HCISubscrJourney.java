/*
 * Settings for a subscription tied to the journey id jid, with the locations dLoc and aLoc and
 * their time strings dTime and aTime, plus monitor flags, a hysteresis block and service days.
 * Only the flag list starts non-null, and it starts empty; the rest waits for setters.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCISubscrJourney</p>
 *
 */
public class HCISubscrJourney {

  private Integer subscrId;
  private String jid;
  private HCILocation dLoc;
  /**
   * Stored as given; no order against aTime is enforced.
   */
  private String dTime;
  private HCILocation aLoc;
  private String aTime;
  private List<String> monitorFlags = new ArrayList<>();
  private HCISubscrHysteresis hysteresis;
  private HCISubscrDays serviceDays;

  public Integer getSubscrId() {
    return subscrId;
  }

  public void setSubscrId(Integer subscrId) {
    this.subscrId = subscrId;
  }

  public String getJid() {
    return jid;
  }

  public void setJid(String jid) {
    this.jid = jid;
  }

  /**
   * The getter is named getDLoc while the field is dLoc, so bean tools that derive property names
   * from getters see a different name than JSON tools that read fields.
   */
  public HCILocation getDLoc() {
    return dLoc;
  }

  public void setDLoc(HCILocation dLoc) {
    this.dLoc = dLoc;
  }

  public String getDTime() {
    return dTime;
  }

  public void setDTime(String dTime) {
    this.dTime = dTime;
  }

  public HCILocation getALoc() {
    return aLoc;
  }

  public void setALoc(HCILocation aLoc) {
    this.aLoc = aLoc;
  }

  public String getATime() {
    return aTime;
  }

  public void setATime(String aTime) {
    this.aTime = aTime;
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
