package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_ServerInfo</p>
 *
 */
public class HCIServiceRequest_ServerInfo extends HCIServiceRequest {

  private Boolean getVersionInfo;
  private Boolean getRegions;

  public Boolean getGetVersionInfo() {
    return getVersionInfo;
  }

  public void setGetVersionInfo(Boolean getVersionInfo) {
    this.getVersionInfo = getVersionInfo;
  }

  public void setGetRegions(Boolean getRegions) {
    this.getRegions = getRegions;
  }

}
