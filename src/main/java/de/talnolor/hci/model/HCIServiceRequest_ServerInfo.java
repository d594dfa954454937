/*
 * Holds five Boolean flags and a list of info key strings.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceRequest_ServerInfo</p>
 *
 */
public class HCIServiceRequest_ServerInfo extends HCIServiceRequest {

  private Boolean getVersionInfo;
  private Boolean getRegions;
  private Boolean getConGroups;
  private Boolean getEventGroups;
  private Boolean getMapConfigs;
  /**
   * Starts as an empty list, so it is non-null unless setInfoKeyL(null) is called.
   */
  private List<String> infoKeyL = new ArrayList<>();

  public Boolean getGetVersionInfo() {
    return getVersionInfo;
  }

  public void setGetVersionInfo(Boolean getVersionInfo) {
    this.getVersionInfo = getVersionInfo;
  }

  /**
   * getVersionInfo has a getter, but this field and the ones below have only setters within this
   * class.
   */
  public void setGetRegions(Boolean getRegions) {
    this.getRegions = getRegions;
  }

  public void setGetConGroups(Boolean getConGroups) {
    this.getConGroups = getConGroups;
  }

  public void setGetEventGroups(Boolean getEventGroups) {
    this.getEventGroups = getEventGroups;
  }

  public void setGetMapConfigs(Boolean getMapConfigs) {
    this.getMapConfigs = getMapConfigs;
  }

  public void setInfoKeyL(List<String> infoKeyL) {
    this.infoKeyL = infoKeyL;
  }

}
