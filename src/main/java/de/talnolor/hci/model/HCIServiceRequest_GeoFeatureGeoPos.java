/*
 * Carries a geo selection, a query string and a provider string; all three start null, and the
 * class only stores and returns them without checking.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_GeoFeatureGeoPos</p>
 *
 */
public class HCIServiceRequest_GeoFeatureGeoPos extends HCIServiceRequest {

  private HCIGeoSelection geoSelect;
  private String query;
  private String provider;

  public HCIGeoSelection getGeoSelect() {
    return geoSelect;
  }

  public void setGeoSelect(HCIGeoSelection geoSelect) {
    this.geoSelect = geoSelect;
  }

  public String getQuery() {
    return query;
  }

  public void setQuery(String query) {
    this.query = query;
  }

  public String getProvider() {
    return provider;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }

}
