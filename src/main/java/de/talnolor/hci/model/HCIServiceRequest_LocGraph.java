package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_LocGraph</p>
 *
 */
public class HCIServiceRequest_LocGraph extends HCIServiceRequest {

  private HCILocation loc;

  public HCILocation getLoc() {
    return loc;
  }

  public void setLoc(HCILocation loc) {
    this.loc = loc;
  }

}
