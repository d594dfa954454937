/*
 * Request data for a trip search. It holds departure and arrival location lists, optional via
 * locations, an outDate and outTime, a direction flag and flags that ask for extra output. Some
 * fields start with defaults: the departure, arrival and filter lists start empty, and outFrwd
 * starts as true. Every other field stays null until set, so a serializer can leave those out.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceRequest_TripSearch</p>
 *
 */
public class HCIServiceRequest_TripSearch extends HCIServiceRequest {

  /**
   * The departure and arrival lists start empty rather than null, so a caller can call
   * getDepLocL().add(...) without first setting a list.
   */
  private List<HCILocation> depLocL = new ArrayList<>();
  private List<HCILocation> arrLocL = new ArrayList<>();
  /**
   * Unlike the departure and arrival lists, viaLocL has no default. It is null until setViaLocL is
   * called.
   */
  private List<HCIViaLocation> viaLocL;
  private String outDate;
  private String outTime;
  /**
   * This field defaults to true. A new request therefore carries true here unless
   * setOutFrwd(false) or setOutFrwd(null) is called.
   */
  private Boolean outFrwd = true;
  private Integer numF;
  /**
   * These flags are boxed Booleans, so each has three states: null, true or false. Null means the
   * flag was never set, which is different from an explicit false.
   */
  private Boolean getPasslist;
  private Boolean getPolyline;
  private Boolean getEco;
  private Boolean getTariff;
  private HCITariffRequest trfReq;
  /**
   * The filter list starts empty. Callers can append filters straight to the list returned by
   * getJnyFltrL.
   */
  private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
  private String ctxScr;

  public List<HCILocation> getDepLocL() {
    return depLocL;
  }

  /**
   * Calling this replaces the default empty list with the caller's reference. Passing null makes
   * getDepLocL return null afterwards.
   */
  public void setDepLocL(List<HCILocation> depLocL) {
    this.depLocL = depLocL;
  }

  public List<HCILocation> getArrLocL() {
    return arrLocL;
  }

  public void setArrLocL(List<HCILocation> arrLocL) {
    this.arrLocL = arrLocL;
  }

  public List<HCIViaLocation> getViaLocL() {
    return viaLocL;
  }

  public void setViaLocL(List<HCIViaLocation> viaLocL) {
    this.viaLocL = viaLocL;
  }

  public String getOutDate() {
    return outDate;
  }

  public void setOutDate(String outDate) {
    this.outDate = outDate;
  }

  public String getOutTime() {
    return outTime;
  }

  public void setOutTime(String outTime) {
    this.outTime = outTime;
  }

  public Boolean getOutFrwd() {
    return outFrwd;
  }

  public void setOutFrwd(Boolean outFrwd) {
    this.outFrwd = outFrwd;
  }

  public Integer getNumF() {
    return numF;
  }

  public void setNumF(Integer numF) {
    this.numF = numF;
  }

  public Boolean getGetPasslist() {
    return getPasslist;
  }

  public void setGetPasslist(Boolean getPasslist) {
    this.getPasslist = getPasslist;
  }

  public Boolean getGetPolyline() {
    return getPolyline;
  }

  public void setGetPolyline(Boolean getPolyline) {
    this.getPolyline = getPolyline;
  }

  public Boolean getGetEco() {
    return getEco;
  }

  public void setGetEco(Boolean getEco) {
    this.getEco = getEco;
  }

  public Boolean getGetTariff() {
    return getTariff;
  }

  public void setGetTariff(Boolean getTariff) {
    this.getTariff = getTariff;
  }

  public HCITariffRequest getTrfReq() {
    return trfReq;
  }

  public void setTrfReq(HCITariffRequest trfReq) {
    this.trfReq = trfReq;
  }

  public List<HCIJourneyFilter> getJnyFltrL() {
    return jnyFltrL;
  }

  public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
    this.jnyFltrL = jnyFltrL;
  }

  public String getCtxScr() {
    return ctxScr;
  }

  public void setCtxScr(String ctxScr) {
    this.ctxScr = ctxScr;
  }

}
