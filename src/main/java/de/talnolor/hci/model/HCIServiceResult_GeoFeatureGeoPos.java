/*
 * Result carrying common data and a list of geo features. The list starts empty, so it is null
 * only if setGeoFeatures(null) is called.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceResult_GeoFeatureGeoPos</p>
 *
 */
public class HCIServiceResult_GeoFeatureGeoPos extends HCIServiceResult {

  private HCICommon common;
  private List<HCIGeoFeature> geoFeatures = new ArrayList<>();

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public List<HCIGeoFeature> getGeoFeatures() {
    return geoFeatures;
  }

  /**
   * Stores the caller's list reference itself, so the result and the caller share one list.
   */
  public void setGeoFeatures(List<HCIGeoFeature> geoFeatures) {
    this.geoFeatures = geoFeatures;
  }

}
