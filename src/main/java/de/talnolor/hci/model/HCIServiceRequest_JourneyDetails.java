/*
 * Holds a jid, a date, two groups of date, time and HCILocation fields (the d- and a-prefixed
 * ones) and a getPolyline flag, all null until set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_JourneyDetails</p>
 *
 */
public class HCIServiceRequest_JourneyDetails extends HCIServiceRequest {

  private String jid;
  /**
   * Dates and times are plain strings, so no format or range is checked here; a malformed value
   * passes through unchanged.
   */
  private String date;
  private String dDate;
  private String dTime;
  private HCILocation dLoc;
  private String aDate;
  private String aTime;
  private HCILocation aLoc;
  private Boolean getPolyline;

  public String getJid() {
    return jid;
  }

  public void setJid(String jid) {
    this.jid = jid;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  /**
   * Bean naming capitalises the first letter, so the field dDate gets getDDate and setDDate, and
   * the other d- and a-prefixed fields follow the same getD or getA pattern.
   */
  public String getDDate() {
    return dDate;
  }

  public void setDDate(String dDate) {
    this.dDate = dDate;
  }

  public String getDTime() {
    return dTime;
  }

  public void setDTime(String dTime) {
    this.dTime = dTime;
  }

  public HCILocation getDLoc() {
    return dLoc;
  }

  public void setDLoc(HCILocation dLoc) {
    this.dLoc = dLoc;
  }

  public String getADate() {
    return aDate;
  }

  public void setADate(String aDate) {
    this.aDate = aDate;
  }

  public String getATime() {
    return aTime;
  }

  public void setATime(String aTime) {
    this.aTime = aTime;
  }

  public HCILocation getALoc() {
    return aLoc;
  }

  public void setALoc(HCILocation aLoc) {
    this.aLoc = aLoc;
  }

  public Boolean getGetPolyline() {
    return getPolyline;
  }

  public void setGetPolyline(Boolean getPolyline) {
    this.getPolyline = getPolyline;
  }

}
