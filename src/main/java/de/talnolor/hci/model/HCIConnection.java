/*
 * Holds one connection as a mutable bean of fields with plain getters and setters and no logic of
 * its own. Several fields start with defaults: every list is an empty ArrayList, isAlt, hasAlt and
 * showARSLink are false, resState is ALL, and dist and useableTime are 0. All other fields start
 * null. Each getter returns the stored object itself and each setter replaces the reference, so
 * changes to a returned list show up in the connection.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIConnection</p>
 *
 */
public class HCIConnection {

  private String cid;
  private String date;
  private String dur;
  private Integer chg;
  private HCIServiceDays sDays;
  private HCIJourneyStop dep;
  private HCIJourneyStop arr;
  /**
   * setSecL replaces this list wholesale. If it is passed null, getSecL returns null instead of an
   * empty list, so callers that iterate it must handle both.
   */
  private List<HCIConSection> secL = new ArrayList<>();
  private HCITariffResult trfRes;
  private List<HCITariffRef> ovwTrfRefL = new ArrayList<>();
  private HCIReconstruction recon;
  private String ctxRecon;
  private String cksum;
  private List<HCIMessage> msgL = new ArrayList<>();
  /**
   * This is a boxed Boolean, so a setter may store null, and unboxing that in a condition such as
   * if (getIsAlt()) throws NullPointerException.
   */
  private Boolean isAlt = false;
  private Boolean hasAlt = false;
  /**
   * Starts as ALL, the first of the four HCIConnectionResultState constants, until setResState
   * stores another value or null.
   */
  private HCIConnectionResultState resState = HCIConnectionResultState.ALL;
  private Integer badSecRefX;
  private HCIEco eco;
  private HCIConnectionSubscriptionState conSubscr;
  private HCIConnectionError err;
  /**
   * Starts at 0 here, unlike the null dist of HCIGisRoute and HCIGisRouteSegment, so an untouched
   * connection reports 0 rather than null.
   */
  private Integer dist = 0;
  private Integer useableTime = 0;
  /**
   * Has no default and stays null until set, as do badSecRefX and chg.
   */
  private Integer sotRating;
  private Boolean showARSLink = false;

  public String getCid() {
    return cid;
  }

  public void setCid(String cid) {
    this.cid = cid;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getDur() {
    return dur;
  }

  public void setDur(String dur) {
    this.dur = dur;
  }

  public Integer getChg() {
    return chg;
  }

  public void setChg(Integer chg) {
    this.chg = chg;
  }

  public HCIServiceDays getSDays() {
    return sDays;
  }

  public void setSDays(HCIServiceDays sDays) {
    this.sDays = sDays;
  }

  public HCIJourneyStop getDep() {
    return dep;
  }

  public void setDep(HCIJourneyStop dep) {
    this.dep = dep;
  }

  public HCIJourneyStop getArr() {
    return arr;
  }

  public void setArr(HCIJourneyStop arr) {
    this.arr = arr;
  }

  public List<HCIConSection> getSecL() {
    return secL;
  }

  /**
   * Stores the caller's list itself, not a copy, so later edits by the caller change this
   * connection.
   */
  public void setSecL(List<HCIConSection> secL) {
    this.secL = secL;
  }

  public HCITariffResult getTrfRes() {
    return trfRes;
  }

  public void setTrfRes(HCITariffResult trfRes) {
    this.trfRes = trfRes;
  }

  public List<HCITariffRef> getOvwTrfRefL() {
    return ovwTrfRefL;
  }

  public void setOvwTrfRefL(List<HCITariffRef> ovwTrfRefL) {
    this.ovwTrfRefL = ovwTrfRefL;
  }

  public HCIReconstruction getRecon() {
    return recon;
  }

  public void setRecon(HCIReconstruction recon) {
    this.recon = recon;
  }

  public String getCtxRecon() {
    return ctxRecon;
  }

  public void setCtxRecon(String ctxRecon) {
    this.ctxRecon = ctxRecon;
  }

  public String getCksum() {
    return cksum;
  }

  public void setCksum(String cksum) {
    this.cksum = cksum;
  }

  public List<HCIMessage> getMsgL() {
    return msgL;
  }

  public void setMsgL(List<HCIMessage> msgL) {
    this.msgL = msgL;
  }

  public Boolean getIsAlt() {
    return isAlt;
  }

  public void setIsAlt(Boolean isAlt) {
    this.isAlt = isAlt;
  }

  public Boolean getHasAlt() {
    return hasAlt;
  }

  public void setHasAlt(Boolean hasAlt) {
    this.hasAlt = hasAlt;
  }

  public HCIConnectionResultState getResState() {
    return resState;
  }

  public void setResState(HCIConnectionResultState resState) {
    this.resState = resState;
  }

  public Integer getBadSecRefX() {
    return badSecRefX;
  }

  public void setBadSecRefX(Integer badSecRefX) {
    this.badSecRefX = badSecRefX;
  }

  public HCIEco getEco() {
    return eco;
  }

  public void setEco(HCIEco eco) {
    this.eco = eco;
  }

  public HCIConnectionSubscriptionState getConSubscr() {
    return conSubscr;
  }

  public void setConSubscr(HCIConnectionSubscriptionState conSubscr) {
    this.conSubscr = conSubscr;
  }

  public HCIConnectionError getErr() {
    return err;
  }

  public void setErr(HCIConnectionError err) {
    this.err = err;
  }

  public Integer getDist() {
    return dist;
  }

  public void setDist(Integer dist) {
    this.dist = dist;
  }

  public Integer getUseableTime() {
    return useableTime;
  }

  public void setUseableTime(Integer useableTime) {
    this.useableTime = useableTime;
  }

  public Integer getSotRating() {
    return sotRating;
  }

  public void setSotRating(Integer sotRating) {
    this.sotRating = sotRating;
  }

  public Boolean getShowARSLink() {
    return showARSLink;
  }

  public void setShowARSLink(Boolean showARSLink) {
    this.showARSLink = showARSLink;
  }

}
