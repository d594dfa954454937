/*
 * Request data built around an stbLoc and a dirLoc, with date, time, dTimeS, aTimeS, jid, dur,
 * maxJny, a type, journey filters and a qrCode. Every field is null until its setter runs, and no
 * lists are created here. Each accessor only reads or writes its own field, so a caller may fill
 * any subset of fields in any order.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * <p>Class HCIServiceRequest_WellaLin</p>
 *
 */
public class HCIServiceRequest_WellaLin extends HCIServiceRequest {

  /**
   * These two location fields hold references to whatever HCILocation objects are passed in. Both
   * are null by default.
   */
  private HCILocation stbLoc;
  private HCILocation dirLoc;
  private String date;
  private String time;
  /**
   * These two are plain Strings with no format check. Their accessors are named getDTimeS and
   * getATimeS, with an uppercase letter after "get".
   */
  private String dTimeS;
  private String aTimeS;
  private String jid;
  /**
   * These are boxed Integers, so null, meaning not set, is kept apart from zero.
   */
  private Integer dur;
  private Integer maxJny;
  private HCIWellaLinType type;
  /**
   * Unlike the trip-search request, this filter list is not initialized. getJnyFltrL returns null
   * until a list is set.
   */
  private List<HCIJourneyFilter> jnyFltrL;
  private String qrCode;

  public HCILocation getStbLoc() {
    return stbLoc;
  }

  public void setStbLoc(HCILocation stbLoc) {
    this.stbLoc = stbLoc;
  }

  public HCILocation getDirLoc() {
    return dirLoc;
  }

  public void setDirLoc(HCILocation dirLoc) {
    this.dirLoc = dirLoc;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public String getDTimeS() {
    return dTimeS;
  }

  public void setDTimeS(String dTimeS) {
    this.dTimeS = dTimeS;
  }

  public String getATimeS() {
    return aTimeS;
  }

  public void setATimeS(String aTimeS) {
    this.aTimeS = aTimeS;
  }

  public String getJid() {
    return jid;
  }

  public void setJid(String jid) {
    this.jid = jid;
  }

  public Integer getDur() {
    return dur;
  }

  public void setDur(Integer dur) {
    this.dur = dur;
  }

  public Integer getMaxJny() {
    return maxJny;
  }

  public void setMaxJny(Integer maxJny) {
    this.maxJny = maxJny;
  }

  public HCIWellaLinType getType() {
    return type;
  }

  public void setType(HCIWellaLinType type) {
    this.type = type;
  }

  public List<HCIJourneyFilter> getJnyFltrL() {
    return jnyFltrL;
  }

  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
    this.jnyFltrL = jnyFltrL;
  }

  public String getQrCode() {
    return qrCode;
  }

  public void setQrCode(String qrCode) {
    this.qrCode = qrCode;
  }

}
