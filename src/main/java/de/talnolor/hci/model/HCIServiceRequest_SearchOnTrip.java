package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceRequest_SearchOnTrip</p>
 *
 */
public class HCIServiceRequest_SearchOnTrip extends HCIServiceRequest {

  private HCISearchOnTripMode sotMode;
  private String jid;
  private HCILocationData locData;
  private List<HCIReconstruction> reconL = new ArrayList<>();
  private List<HCILocation> arrLocL = new ArrayList<>();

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

}
