/*
 * Holds a gisCtx string plus three Boolean flags, getDescription, getPolyline and getEco, with
 * plain accessors.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_GisRoute</p>
 *
 */
public class HCIServiceRequest_GisRoute extends HCIServiceRequest {

  private String gisCtx;
  /**
   * The flags are Boolean objects, so null stays distinct from false and marks a flag that was
   * never set. Each field name already starts with get, hence accessor names like
   * getGetDescription.
   */
  private Boolean getDescription;
  private Boolean getPolyline;
  private Boolean getEco;

  public String getGisCtx() {
    return gisCtx;
  }

  public void setGisCtx(String gisCtx) {
    this.gisCtx = gisCtx;
  }

  public Boolean getGetDescription() {
    return getDescription;
  }

  public void setGetDescription(Boolean getDescription) {
    this.getDescription = getDescription;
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

}
