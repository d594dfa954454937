/*
 * Holds one map layer's settings as plain mutable fields, each with a getter and a setter, and no
 * method checks or derives a value. The two HCIGeoRect fields and the string list are stored and
 * returned by reference, so changes made through a getter show in this object.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIMapLayer</p>
 *
 */
public class HCIMapLayer {

  private String id;
  private String lbl;
  private String url;
  /**
   * Starts as an empty list, so a fresh instance returns an empty list rather than null. setSubd
   * keeps the caller's list itself, not a copy, so later edits to that list show here.
   */
  private List<String> subd = new ArrayList<>();
  /**
   * Boxed Integer fields like this one stay null until set, which lets callers tell an unset value
   * from zero.
   */
  private Integer alpha;
  private Integer zoomMin;
  private Integer zoomMax;
  private String attrb;
  private Integer icoX;
  private HCIGeoRect extent;
  private HCIGeoRect initBBox;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getLbl() {
    return lbl;
  }

  public void setLbl(String lbl) {
    this.lbl = lbl;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public List<String> getSubd() {
    return subd;
  }

  public void setSubd(List<String> subd) {
    this.subd = subd;
  }

  public Integer getAlpha() {
    return alpha;
  }

  public void setAlpha(Integer alpha) {
    this.alpha = alpha;
  }

  public Integer getZoomMin() {
    return zoomMin;
  }

  public void setZoomMin(Integer zoomMin) {
    this.zoomMin = zoomMin;
  }

  public Integer getZoomMax() {
    return zoomMax;
  }

  public void setZoomMax(Integer zoomMax) {
    this.zoomMax = zoomMax;
  }

  public String getAttrb() {
    return attrb;
  }

  public void setAttrb(String attrb) {
    this.attrb = attrb;
  }

  public Integer getIcoX() {
    return icoX;
  }

  public void setIcoX(Integer icoX) {
    this.icoX = icoX;
  }

  public HCIGeoRect getExtent() {
    return extent;
  }

  public void setExtent(HCIGeoRect extent) {
    this.extent = extent;
  }

  public HCIGeoRect getInitBBox() {
    return initBBox;
  }

  public void setInitBBox(HCIGeoRect initBBox) {
    this.initBBox = initBBox;
  }

}
