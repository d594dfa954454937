/*
 * Wraps one call. meth names the service method, and id and cfg travel with it. req holds the
 * payload, typed as the HCIServiceRequest base so that any subclass fits.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequestFrame</p>
 *
 */
public class HCIServiceRequestFrame {

  private HCIServiceMethod meth;
  private String id;
  private HCIRequestConfig cfg;
  /**
   * Nothing here checks that the class of req matches meth.
   */
  private HCIServiceRequest req;

  public HCIServiceMethod getMeth() {
    return meth;
  }

  public void setMeth(HCIServiceMethod meth) {
    this.meth = meth;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public HCIRequestConfig getCfg() {
    return cfg;
  }

  public void setCfg(HCIRequestConfig cfg) {
    this.cfg = cfg;
  }

  public HCIServiceRequest getReq() {
    return req;
  }

  public void setReq(HCIServiceRequest req) {
    this.req = req;
  }

}
