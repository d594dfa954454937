package de.talnolor.hci.model;

import java.util.List;

/**
 * <p>Class HCIServiceRequest_LocDetails</p>
 *
 */
public class HCIServiceRequest_LocDetails extends HCIServiceRequest {

  private List<HCILocation> locL;

  public List<HCILocation> getLocL() {
    return locL;
  }

  public void setLocL(List<HCILocation> locL) {
    this.locL = locL;
  }

}
