/*
 * Collects a mode from HCISearchOnTripMode, a jid, location data, reconstruction entries, an
 * arrLocL list of HCILocation values, a sotCtxt string, four Boolean flags, a tariff request and
 * journey filters, each with a getter and setter.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceRequest_SearchOnTrip</p>
 *
 */
public class HCIServiceRequest_SearchOnTrip extends HCIServiceRequest {

  /**
   * Typed as the enum, so only AP, DP, JI or null can be held, and toString on it gives the wire
   * string.
   */
  private HCISearchOnTripMode sotMode;
  private String jid;
  private HCILocationData locData;
  /**
   * reconL and arrLocL start as empty ArrayLists, so their getters return lists ready for add.
   * jnyFltrL below starts null instead, so callers must set it before adding to it.
   */
  private List<HCIReconstruction> reconL = new ArrayList<>();
  private List<HCILocation> arrLocL = new ArrayList<>();
  private String sotCtxt;
  /**
   * Each flag is a Boolean object: null means unset, distinct from false.
   */
  private Boolean getPasslist;
  private Boolean getPolyline;
  private Boolean getEco;
  private Boolean getTariff;
  /**
   * Stored as given; nothing here ties trfReq to the getTariff flag.
   */
  private HCITariffRequest trfReq;
  private List<HCIJourneyFilter> jnyFltrL;

  public HCISearchOnTripMode getSotMode() {
    return sotMode;
  }

  public void setSotMode(HCISearchOnTripMode sotMode) {
    this.sotMode = sotMode;
  }

  public String getJid() {
    return jid;
  }

  public void setJid(String jid) {
    this.jid = jid;
  }

  public HCILocationData getLocData() {
    return locData;
  }

  public void setLocData(HCILocationData locData) {
    this.locData = locData;
  }

  public List<HCIReconstruction> getReconL() {
    return reconL;
  }

  public void setReconL(List<HCIReconstruction> reconL) {
    this.reconL = reconL;
  }

  public List<HCILocation> getArrLocL() {
    return arrLocL;
  }

  public void setArrLocL(List<HCILocation> arrLocL) {
    this.arrLocL = arrLocL;
  }

  public String getSotCtxt() {
    return sotCtxt;
  }

  public void setSotCtxt(String sotCtxt) {
    this.sotCtxt = sotCtxt;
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

}
