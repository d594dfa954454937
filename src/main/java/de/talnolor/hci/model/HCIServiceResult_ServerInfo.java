/*
 * Result carrying common data, fpB and fpE strings, sD and sT strings, and several collections. It
 * also holds a ConnectionGroupConfigurations object that comes from outside the model package.
 * Only the five plain fields have setters. The region, event-group and map-config lists and the
 * info-key map are created empty and exposed only through their getters, so callers fill them by
 * changing the returned collections.
 */
package de.talnolor.hci.model;

import de.talnolor.data.MapConfig;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.events.EventGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Class HCIServiceResult_ServerInfo</p>
 *
 */
public class HCIServiceResult_ServerInfo extends HCIServiceResult {

  private HCICommon common;
  private String fpB;
  private String fpE;
  private String sD;
  private String sT;
  /**
   * None of these collections has a setter. getRegionL, getEventGroupL, getMapCfgL and getInfoKeyM
   * return the live instances, and adding to what they return changes this result.
   */
  private List<HCIRegion> regionL = new ArrayList<>();
  /**
   * This field has a getter but no setter and no initializer in this class.
   */
  private ConnectionGroupConfigurations conGrpCfg;
  private List<EventGroup> eventGroupL = new ArrayList<>();
  private List<MapConfig> mapCfgL = new ArrayList<>();
  /**
   * A HashMap from String to String, so its iteration order is not fixed. It allows one null key,
   * and putting an existing key again replaces the old value.
   */
  private Map<String, String> infoKeyM = new HashMap<>();

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public String getFpB() {
    return fpB;
  }

  public void setFpB(String fpB) {
    this.fpB = fpB;
  }

  public String getFpE() {
    return fpE;
  }

  public void setFpE(String fpE) {
    this.fpE = fpE;
  }

  public String getSD() {
    return sD;
  }

  public void setSD(String sD) {
    this.sD = sD;
  }

  public String getST() {
    return sT;
  }

  public void setST(String sT) {
    this.sT = sT;
  }

  public List<HCIRegion> getRegionL() {
    return regionL;
  }

  public ConnectionGroupConfigurations getConGrpCfg() {
    return conGrpCfg;
  }

  public List<EventGroup> getEventGroupL() {
    return eventGroupL;
  }

  public List<MapConfig> getMapCfgL() {
    return mapCfgL;
  }

  public Map<String, String> getInfoKeyM() {
    return infoKeyM;
  }

}
