/*
 * Carries one route as a mutable bean: scalar Integers and strings, an HCIPolylineGroup, lists of
 * HCIGisRouteSegment, HCIMessage and Integer values, and two flag fields. The lists start empty
 * and the two Boolean flags start false; every other field starts null. Getters return the stored
 * objects themselves and setters replace them without copying, so a list from getSegL can be
 * edited in place.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIGisRoute</p>
 *
 */
public class HCIGisRoute {

  private String ctx;
  /**
   * Has no default here, unlike HCIConnection, whose dist starts at 0, so an unset value throws
   * NullPointerException when unboxed.
   */
  private Integer dist;
  /**
   * Durations are held as strings in durS, durR, durST, durW2C and durW2D. Nothing here parses
   * them or checks their format.
   */
  private String durS;
  private String durR;
  private Integer dirGeo;
  private Integer prodX;
  private HCIPolylineGroup polyG;
  private List<HCIGisRouteSegment> segL = new ArrayList<>();
  private List<HCIMessage> msgL = new ArrayList<>();
  private List<Integer> rRefL = new ArrayList<>();
  /**
   * maxAlt, minAlt, posAlt and negAlt are independent nullable Integers, and no setter compares
   * one with another.
   */
  private Integer maxAlt;
  private Integer minAlt;
  private Integer posAlt;
  private Integer negAlt;
  private Integer resLDrawStyleX;
  private Integer sumLDrawStyleX;
  /**
   * The lower-case a followed by capital Z yields accessors spelled getAZId, setAZId and so on,
   * which callers must use as written.
   */
  private String aZId;
  private String aZName;
  private String aZUrl;
  private String durST;
  private String durW2C;
  private String durW2D;
  /**
   * These fields are named like getter prefixes, so the bean-style accessors come out as
   * getGetDescr and getGetPoly. Both start false but accept null through their setters.
   */
  private Boolean getDescr = false;
  private Boolean getPoly = false;

  public String getCtx() {
    return ctx;
  }

  public void setCtx(String ctx) {
    this.ctx = ctx;
  }

  public Integer getDist() {
    return dist;
  }

  public void setDist(Integer dist) {
    this.dist = dist;
  }

  public String getDurS() {
    return durS;
  }

  public void setDurS(String durS) {
    this.durS = durS;
  }

  public String getDurR() {
    return durR;
  }

  public void setDurR(String durR) {
    this.durR = durR;
  }

  public Integer getDirGeo() {
    return dirGeo;
  }

  public void setDirGeo(Integer dirGeo) {
    this.dirGeo = dirGeo;
  }

  public Integer getProdX() {
    return prodX;
  }

  public void setProdX(Integer prodX) {
    this.prodX = prodX;
  }

  public HCIPolylineGroup getPolyG() {
    return polyG;
  }

  public void setPolyG(HCIPolylineGroup polyG) {
    this.polyG = polyG;
  }

  public List<HCIGisRouteSegment> getSegL() {
    return segL;
  }

  public void setSegL(List<HCIGisRouteSegment> segL) {
    this.segL = segL;
  }

  public List<HCIMessage> getMsgL() {
    return msgL;
  }

  public void setMsgL(List<HCIMessage> msgL) {
    this.msgL = msgL;
  }

  public List<Integer> getRRefL() {
    return rRefL;
  }

  public void setRRefL(List<Integer> rRefL) {
    this.rRefL = rRefL;
  }

  public Integer getMaxAlt() {
    return maxAlt;
  }

  public void setMaxAlt(Integer maxAlt) {
    this.maxAlt = maxAlt;
  }

  public Integer getMinAlt() {
    return minAlt;
  }

  public void setMinAlt(Integer minAlt) {
    this.minAlt = minAlt;
  }

  public Integer getPosAlt() {
    return posAlt;
  }

  public void setPosAlt(Integer posAlt) {
    this.posAlt = posAlt;
  }

  public Integer getNegAlt() {
    return negAlt;
  }

  public void setNegAlt(Integer negAlt) {
    this.negAlt = negAlt;
  }

  public Integer getResLDrawStyleX() {
    return resLDrawStyleX;
  }

  public void setResLDrawStyleX(Integer resLDrawStyleX) {
    this.resLDrawStyleX = resLDrawStyleX;
  }

  public Integer getSumLDrawStyleX() {
    return sumLDrawStyleX;
  }

  public void setSumLDrawStyleX(Integer sumLDrawStyleX) {
    this.sumLDrawStyleX = sumLDrawStyleX;
  }

  public String getAZId() {
    return aZId;
  }

  public void setAZId(String aZId) {
    this.aZId = aZId;
  }

  public String getAZName() {
    return aZName;
  }

  public void setAZName(String aZName) {
    this.aZName = aZName;
  }

  public String getAZUrl() {
    return aZUrl;
  }

  public void setAZUrl(String aZUrl) {
    this.aZUrl = aZUrl;
  }

  public String getDurST() {
    return durST;
  }

  public void setDurST(String durST) {
    this.durST = durST;
  }

  public String getDurW2C() {
    return durW2C;
  }

  public void setDurW2C(String durW2C) {
    this.durW2C = durW2C;
  }

  public String getDurW2D() {
    return durW2D;
  }

  public void setDurW2D(String durW2D) {
    this.durW2D = durW2D;
  }

  /**
   * Returns the boxed flag. If a null may have been set, test it with Boolean.TRUE.equals(...),
   * since plain unboxing of null throws.
   */
  public Boolean getGetDescr() {
    return getDescr;
  }

  public void setGetDescr(Boolean getDescr) {
    this.getDescr = getDescr;
  }

  public Boolean getGetPoly() {
    return getPoly;
  }

  public void setGetPoly(Boolean getPoly) {
    this.getPoly = getPoly;
  }

}
