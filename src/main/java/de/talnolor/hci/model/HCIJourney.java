/*
 * Mutable data holder for one journey record: identifiers and text as strings, flags as boxed
 * Booleans, nested HCIJourneyStop, message, polyline and frequency objects, and several lists,
 * each exposed through a plain getter and setter with no checks. Nothing is computed. The only
 * logic is in the field initializers, which give list fields an empty list, give several flags and
 * counters a fixed starting value and leave everything else null. Nested HCIJourneyFreq values
 * hold further HCIJourney objects, so one journey can carry a tree of others.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIJourney</p>
 *
 */
public class HCIJourney {

  private String jid;
  private String date;
  private Integer prodX;
  private String dirTxt;
  private String status;
  /**
   * These three flags start as false, true and false instead of null, so a freshly built journey
   * reports them without any setter call. When Gson builds the object through the no-arg
   * constructor, these values also remain for keys absent from the JSON.
   */
  private Boolean isCncl = false;
  private Boolean isRchbl = true;
  private Boolean isPartCncl = false;
  private HCIJourneySubscriptionState subscr;
  private HCIJourneyStop stbStop;
  /**
   * Each list field starts as an empty ArrayList, so its getter returns a non-null list until a
   * setter is given null. The getters hand out the live list, so adding to it changes this
   * journey.
   */
  private List<HCIJourneyStop> stopL = new ArrayList<>();
  private List<HCIJourneyRemark> remL = new ArrayList<>();
  private List<HCIJourneyHimMsg> himL = new ArrayList<>();
  private List<HCIMessage> msgL = new ArrayList<>();
  private HCIPolylineGroup polyG;
  private List<HCIServiceDays> sDaysL = new ArrayList<>();
  /**
   * HCIJourneyFreq holds its own list of HCIJourney, so a recursive walk through freq ends only
   * where freq is null or its jnyL is empty.
   */
  private HCIJourneyFreq freq;
  private Boolean approxDelay = false;
  /**
   * chgDurR starts at 0, while dist starts null.
   */
  private Integer chgDurR = 0;
  /**
   * Unlike the boxed fields, chRatingRT and chRatingSoll are primitive int: they start at 0 and
   * can never be null.
   */
  private int chRatingRT;
  private int chRatingSoll;
  private Integer dist;
  private String durS;
  /**
   * proc starts at -1, whereas procRT starts null, so the two report an unset value differently.
   */
  private Integer proc = -1;
  private Integer procRT;
  private HCIJourneyStop lPassSt;
  private HCIJourneyStop lPassStRT;
  private List<Integer> imgUrlL = new ArrayList<>();
  private Integer resLDrawStyleX;
  private Integer sumLDrawStyleX;
  private HCICoord pos;
  private Integer dirGeo;
  private String ctxRecon;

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

  public Integer getProdX() {
    return prodX;
  }

  public void setProdX(Integer prodX) {
    this.prodX = prodX;
  }

  public String getDirTxt() {
    return dirTxt;
  }

  public void setDirTxt(String dirTxt) {
    this.dirTxt = dirTxt;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public Boolean getIsCncl() {
    return isCncl;
  }

  public void setIsCncl(Boolean isCncl) {
    this.isCncl = isCncl;
  }

  public Boolean getIsRchbl() {
    return isRchbl;
  }

  public void setIsRchbl(Boolean isRchbl) {
    this.isRchbl = isRchbl;
  }

  public Boolean getIsPartCncl() {
    return isPartCncl;
  }

  public void setIsPartCncl(Boolean isPartCncl) {
    this.isPartCncl = isPartCncl;
  }

  public HCIJourneySubscriptionState getSubscr() {
    return subscr;
  }

  public void setSubscr(HCIJourneySubscriptionState subscr) {
    this.subscr = subscr;
  }

  public HCIJourneyStop getStbStop() {
    return stbStop;
  }

  public void setStbStop(HCIJourneyStop stbStop) {
    this.stbStop = stbStop;
  }

  public List<HCIJourneyStop> getStopL() {
    return stopL;
  }

  /**
   * The list is stored by reference without copying. Passing null makes getStopL return null and
   * drops the empty-list default, and the same holds for the other list setters.
   */
  public void setStopL(List<HCIJourneyStop> stopL) {
    this.stopL = stopL;
  }

  public List<HCIJourneyRemark> getRemL() {
    return remL;
  }

  public void setRemL(List<HCIJourneyRemark> remL) {
    this.remL = remL;
  }

  public List<HCIJourneyHimMsg> getHimL() {
    return himL;
  }

  public void setHimL(List<HCIJourneyHimMsg> himL) {
    this.himL = himL;
  }

  public List<HCIMessage> getMsgL() {
    return msgL;
  }

  public void setMsgL(List<HCIMessage> msgL) {
    this.msgL = msgL;
  }

  public HCIPolylineGroup getPolyG() {
    return polyG;
  }

  public void setPolyG(HCIPolylineGroup polyG) {
    this.polyG = polyG;
  }

  public List<HCIServiceDays> getSDaysL() {
    return sDaysL;
  }

  public void setSDaysL(List<HCIServiceDays> sDaysL) {
    this.sDaysL = sDaysL;
  }

  public HCIJourneyFreq getFreq() {
    return freq;
  }

  public void setFreq(HCIJourneyFreq freq) {
    this.freq = freq;
  }

  public Boolean getApproxDelay() {
    return approxDelay;
  }

  public void setApproxDelay(Boolean approxDelay) {
    this.approxDelay = approxDelay;
  }

  public Integer getChgDurR() {
    return chgDurR;
  }

  public void setChgDurR(Integer chgDurR) {
    this.chgDurR = chgDurR;
  }

  public int getChRatingRT() {
    return chRatingRT;
  }

  /**
   * Because the parameter is int, passing a null Integer throws NullPointerException during
   * unboxing before the field changes.
   */
  public void setChRatingRT(int chRatingRT) {
    this.chRatingRT = chRatingRT;
  }

  public int getChRatingSoll() {
    return chRatingSoll;
  }

  public void setChRatingSoll(int chRatingSoll) {
    this.chRatingSoll = chRatingSoll;
  }

  public Integer getDist() {
    return dist;
  }

  public void setDist(Integer dist) {
    this.dist = dist;
  }

  public String getDurS() {
    return durS;
  }

  public void setDurS(String durS) {
    this.durS = durS;
  }

  public Integer getProc() {
    return proc;
  }

  public void setProc(Integer proc) {
    this.proc = proc;
  }

  public Integer getProcRT() {
    return procRT;
  }

  public void setProcRT(Integer procRT) {
    this.procRT = procRT;
  }

  public HCIJourneyStop getLPassSt() {
    return lPassSt;
  }

  public void setLPassSt(HCIJourneyStop lPassSt) {
    this.lPassSt = lPassSt;
  }

  public HCIJourneyStop getLPassStRT() {
    return lPassStRT;
  }

  public void setLPassStRT(HCIJourneyStop lPassStRT) {
    this.lPassStRT = lPassStRT;
  }

  public List<Integer> getImgUrlL() {
    return imgUrlL;
  }

  public void setImgUrlL(List<Integer> imgUrlL) {
    this.imgUrlL = imgUrlL;
  }

  public Integer getResLDrawStyleX() {
    return resLDrawStyleX;
  }

  public void setResLDrawStyleX(Integer resLDrawStyleX) {
    this.resLDrawStyleX = resLDrawStyleX;
  }

  public Integer getSumLDrawStyleX() {
    return sumLDrawStyleX;
  }

  public void setSumLDrawStyleX(Integer sumLDrawStyleX) {
    this.sumLDrawStyleX = sumLDrawStyleX;
  }

  public HCICoord getPos() {
    return pos;
  }

  public void setPos(HCICoord pos) {
    this.pos = pos;
  }

  public Integer getDirGeo() {
    return dirGeo;
  }

  public void setDirGeo(Integer dirGeo) {
    this.dirGeo = dirGeo;
  }

  public String getCtxRecon() {
    return ctxRecon;
  }

  public void setCtxRecon(String ctxRecon) {
    this.ctxRecon = ctxRecon;
  }

}
