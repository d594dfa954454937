/*
 * Gathers fifteen typed lists of response items, from HCILocation to HCIUrl. Each list starts as a
 * new empty ArrayList, so the getters of a fresh object return empty lists rather than null. The
 * accessors only hand lists in and out, with no copying or checks.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCICommon</p>
 *
 */
public class HCICommon {

  /**
   * The empty start lets a reader loop over any list without a null check, as long as no setter
   * has replaced that list with null.
   */
  private List<HCILocation> locL = new ArrayList<>();
  private List<HCIProduct> prodL = new ArrayList<>();
  private List<HCIRemark> remL = new ArrayList<>();
  private List<HCIHimMessage> himL = new ArrayList<>();
  private List<HCIIcon> icoL = new ArrayList<>();
  private List<HCIPolyline> polyL = new ArrayList<>();
  private List<HCIDrawableLineStyle> lDrawStyleL = new ArrayList<>();
  private List<HCIMapLayer> mapLayerL = new ArrayList<>();
  private List<HCITrafficMessage> trffMsgL = new ArrayList<>();
  /**
   * reqLocL holds HCIRevitalizedLocation items, not HCILocation like locL, so the two lists are
   * not interchangeable.
   */
  private List<HCIRevitalizedLocation> reqLocL = new ArrayList<>();
  private List<HCIGeoData> geoDataL = new ArrayList<>();
  private List<HCIView> viewL = new ArrayList<>();
  private List<HCIGraph> graphL = new ArrayList<>();
  private List<HCISubGraph> subGraphL = new ArrayList<>();
  private List<HCIUrl> urlL = new ArrayList<>();

  /**
   * Returns the live list, not a copy, so items added through it stay in this object.
   */
  public List<HCILocation> getLocL() {
    return locL;
  }

  /**
   * Stores the given list itself. Later changes to the caller's list show here, and null makes
   * getLocL return null.
   */
  public void setLocL(List<HCILocation> locL) {
    this.locL = locL;
  }

  public List<HCIProduct> getProdL() {
    return prodL;
  }

  public void setProdL(List<HCIProduct> prodL) {
    this.prodL = prodL;
  }

  public List<HCIRemark> getRemL() {
    return remL;
  }

  public void setRemL(List<HCIRemark> remL) {
    this.remL = remL;
  }

  public List<HCIHimMessage> getHimL() {
    return himL;
  }

  public void setHimL(List<HCIHimMessage> himL) {
    this.himL = himL;
  }

  public List<HCIIcon> getIcoL() {
    return icoL;
  }

  public void setIcoL(List<HCIIcon> icoL) {
    this.icoL = icoL;
  }

  public List<HCIPolyline> getPolyL() {
    return polyL;
  }

  public void setPolyL(List<HCIPolyline> polyL) {
    this.polyL = polyL;
  }

  /**
   * The accessor names spell this property LDrawStyleL with a capital L, while the field itself is
   * lDrawStyleL.
   */
  public List<HCIDrawableLineStyle> getLDrawStyleL() {
    return lDrawStyleL;
  }

  public void setLDrawStyleL(List<HCIDrawableLineStyle> lDrawStyleL) {
    this.lDrawStyleL = lDrawStyleL;
  }

  public List<HCIMapLayer> getMapLayerL() {
    return mapLayerL;
  }

  public void setMapLayerL(List<HCIMapLayer> mapLayerL) {
    this.mapLayerL = mapLayerL;
  }

  public List<HCITrafficMessage> getTrffMsgL() {
    return trffMsgL;
  }

  public void setTrffMsgL(List<HCITrafficMessage> trffMsgL) {
    this.trffMsgL = trffMsgL;
  }

  public List<HCIRevitalizedLocation> getReqLocL() {
    return reqLocL;
  }

  public void setReqLocL(List<HCIRevitalizedLocation> reqLocL) {
    this.reqLocL = reqLocL;
  }

  public List<HCIGeoData> getGeoDataL() {
    return geoDataL;
  }

  public void setGeoDataL(List<HCIGeoData> geoDataL) {
    this.geoDataL = geoDataL;
  }

  public List<HCIView> getViewL() {
    return viewL;
  }

  public void setViewL(List<HCIView> viewL) {
    this.viewL = viewL;
  }

  public List<HCIGraph> getGraphL() {
    return graphL;
  }

  public void setGraphL(List<HCIGraph> graphL) {
    this.graphL = graphL;
  }

  public List<HCISubGraph> getSubGraphL() {
    return subGraphL;
  }

  public void setSubGraphL(List<HCISubGraph> subGraphL) {
    this.subGraphL = subGraphL;
  }

  public List<HCIUrl> getUrlL() {
    return urlL;
  }

  public void setUrlL(List<HCIUrl> urlL) {
    this.urlL = urlL;
  }

}
