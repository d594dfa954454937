/*
 * Mutable data holder for one stop entry: Integers, strings, HCIPlatform references, boxed Boolean
 * flags and a list of HCIMessage, each exposed through a plain getter and setter with no
 * validation. Most fields are laid out as parallel d and a pairs with matching getters, such as
 * dTimeS and aTimeS, dPltfR and aPltfR, or dCncl and aCncl. Only the field initializers carry
 * logic: some flags start false, msgL starts empty and the rest start null.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIJourneyStop</p>
 *
 */
public class HCIJourneyStop {

  private Integer locX;
  private Integer idx;
  private Integer dProdX;
  private String dTimeS;
  private String dTimeR;
  private String aTimeS;
  private String aTimeR;
  private HCIPlatform dPltfS;
  private HCIPlatform dPltfR;
  private HCIPlatform aPltfS;
  private HCIPlatform aPltfR;
  /**
   * dPlatfCh, aPlatfCh, dCncl and aCncl start false, so they read false until set. dInR and aOutR
   * below have no default and read null, so unboxing them into boolean without a null check throws
   * NullPointerException.
   */
  private Boolean dPlatfCh = false;
  private Boolean aPlatfCh = false;
  private Boolean dCncl = false;
  private Boolean aCncl = false;
  private Boolean dInR;
  private Boolean aOutR;
  /**
   * dHide and aHide also start false rather than null.
   */
  private Boolean dHide = false;
  private Boolean aHide = false;
  private Integer dIconRX;
  private Integer aIconRX;
  private Integer dTZOffset;
  private Integer aTZOffset;
  private Integer dLocX;
  private Integer aLocX;
  /**
   * isAdd starts false like the other defaulted flags.
   */
  private Boolean isAdd = false;
  /**
   * msgL starts as an empty ArrayList. getMsgL returns that live list and setMsgL stores the
   * caller's list as is, so passing null here makes the getter return null.
   */
  private List<HCIMessage> msgL = new ArrayList<>();
  private String psCtxArrE;
  private String psCtxDepL;

  public Integer getLocX() {
    return locX;
  }

  public void setLocX(Integer locX) {
    this.locX = locX;
  }

  public Integer getIdx() {
    return idx;
  }

  public void setIdx(Integer idx) {
    this.idx = idx;
  }

  public Integer getDProdX() {
    return dProdX;
  }

  public void setDProdX(Integer dProdX) {
    this.dProdX = dProdX;
  }

  /**
   * The time strings are stored exactly as given; nothing here parses or checks them.
   */
  public String getDTimeS() {
    return dTimeS;
  }

  public void setDTimeS(String dTimeS) {
    this.dTimeS = dTimeS;
  }

  public String getDTimeR() {
    return dTimeR;
  }

  public void setDTimeR(String dTimeR) {
    this.dTimeR = dTimeR;
  }

  public String getATimeS() {
    return aTimeS;
  }

  public void setATimeS(String aTimeS) {
    this.aTimeS = aTimeS;
  }

  public String getATimeR() {
    return aTimeR;
  }

  public void setATimeR(String aTimeR) {
    this.aTimeR = aTimeR;
  }

  public HCIPlatform getDPltfS() {
    return dPltfS;
  }

  /**
   * HCIPlatform objects are kept by reference, so a platform object shared between dPltfS and
   * dPltfR, or with the caller, changes in both places when mutated.
   */
  public void setDPltfS(HCIPlatform dPltfS) {
    this.dPltfS = dPltfS;
  }

  public HCIPlatform getDPltfR() {
    return dPltfR;
  }

  public void setDPltfR(HCIPlatform dPltfR) {
    this.dPltfR = dPltfR;
  }

  public HCIPlatform getAPltfS() {
    return aPltfS;
  }

  public void setAPltfS(HCIPlatform aPltfS) {
    this.aPltfS = aPltfS;
  }

  public HCIPlatform getAPltfR() {
    return aPltfR;
  }

  public void setAPltfR(HCIPlatform aPltfR) {
    this.aPltfR = aPltfR;
  }

  public Boolean getDPlatfCh() {
    return dPlatfCh;
  }

  public void setDPlatfCh(Boolean dPlatfCh) {
    this.dPlatfCh = dPlatfCh;
  }

  public Boolean getAPlatfCh() {
    return aPlatfCh;
  }

  public void setAPlatfCh(Boolean aPlatfCh) {
    this.aPlatfCh = aPlatfCh;
  }

  public Boolean getDCncl() {
    return dCncl;
  }

  public void setDCncl(Boolean dCncl) {
    this.dCncl = dCncl;
  }

  public Boolean getACncl() {
    return aCncl;
  }

  public void setACncl(Boolean aCncl) {
    this.aCncl = aCncl;
  }

  public Boolean getDInR() {
    return dInR;
  }

  public void setDInR(Boolean dInR) {
    this.dInR = dInR;
  }

  public Boolean getAOutR() {
    return aOutR;
  }

  public void setAOutR(Boolean aOutR) {
    this.aOutR = aOutR;
  }

  public Boolean getDHide() {
    return dHide;
  }

  public void setDHide(Boolean dHide) {
    this.dHide = dHide;
  }

  public Boolean getAHide() {
    return aHide;
  }

  public void setAHide(Boolean aHide) {
    this.aHide = aHide;
  }

  public Integer getDIconRX() {
    return dIconRX;
  }

  public void setDIconRX(Integer dIconRX) {
    this.dIconRX = dIconRX;
  }

  public Integer getAIconRX() {
    return aIconRX;
  }

  public void setAIconRX(Integer aIconRX) {
    this.aIconRX = aIconRX;
  }

  public Integer getDTZOffset() {
    return dTZOffset;
  }

  /**
   * dTZOffset and aTZOffset start null and are not checked, so any arithmetic on them needs a null
   * check first.
   */
  public void setDTZOffset(Integer dTZOffset) {
    this.dTZOffset = dTZOffset;
  }

  public Integer getATZOffset() {
    return aTZOffset;
  }

  public void setATZOffset(Integer aTZOffset) {
    this.aTZOffset = aTZOffset;
  }

  public Integer getDLocX() {
    return dLocX;
  }

  public void setDLocX(Integer dLocX) {
    this.dLocX = dLocX;
  }

  public Integer getALocX() {
    return aLocX;
  }

  public void setALocX(Integer aLocX) {
    this.aLocX = aLocX;
  }

  public Boolean getIsAdd() {
    return isAdd;
  }

  public void setIsAdd(Boolean isAdd) {
    this.isAdd = isAdd;
  }

  public List<HCIMessage> getMsgL() {
    return msgL;
  }

  public void setMsgL(List<HCIMessage> msgL) {
    this.msgL = msgL;
  }

  public String getPsCtxArrE() {
    return psCtxArrE;
  }

  public void setPsCtxArrE(String psCtxArrE) {
    this.psCtxArrE = psCtxArrE;
  }

  public String getPsCtxDepL() {
    return psCtxDepL;
  }

  public void setPsCtxDepL(String psCtxDepL) {
    this.psCtxDepL = psCtxDepL;
  }

}
