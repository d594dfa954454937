/*
 * Mutable data holder for one location: string identifiers and texts, an HCILocationType, an
 * HCICoord, several index lists, nested child and entry locations, messages, grids and tariff
 * data, all behind plain getters and setters. Nothing is computed. Initializers give list fields
 * an empty list, set isMainMast to false and isRoutable to true, and leave the rest null.
 * childLocL and entryLocL hold further HCILocation objects, so a location can form a tree.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCILocation</p>
 *
 */
public class HCILocation {

  private String lid;
  private String eteId;
  /**
   * The setters accept null for type and state, so a switch over getType() on an unset location
   * throws NullPointerException.
   */
  private HCILocationType type;
  private String name;
  private String descr;
  private String extId;
  private HCICoord crd;
  private HCILocationState state;
  private Integer pCls;
  /**
   * The index lists start empty and are returned live, so adding to getPRefL() changes this
   * location.
   */
  private List<Integer> pRefL = new ArrayList<>();
  private List<Integer> pSERefL = new ArrayList<>();
  private List<Integer> rRefL = new ArrayList<>();
  private Integer icoX;
  /**
   * isMainMast starts false and isRoutable below starts true, so the two defaulted flags read
   * differently when never set.
   */
  private Boolean isMainMast = false;
  private Integer mMastLocX;
  /**
   * childLocL and entryLocL nest HCILocation inside HCILocation. A recursive walk ends only at
   * empty or null lists, and if an object is added as its own descendant the walk never ends.
   */
  private List<HCILocation> childLocL = new ArrayList<>();
  private List<HCILocation> entryLocL = new ArrayList<>();
  /**
   * dist starts null, unlike the lists, so unboxing it into int needs a null check.
   */
  private Integer dist;
  private List<HCIMessage> msgL = new ArrayList<>();
  private List<HCIGrid> gridL = new ArrayList<>();
  private Boolean isRoutable = true;
  private HCIMcpData mcpData;
  private HCILocationViewMode vm;
  private HCITariffResult trfRes;
  /**
   * ovwTrfRefL also starts empty, while trfRes above starts null.
   */
  private List<HCITariffRef> ovwTrfRefL = new ArrayList<>();

  public String getLid() {
    return lid;
  }

  public void setLid(String lid) {
    this.lid = lid;
  }

  public String getEteId() {
    return eteId;
  }

  public void setEteId(String eteId) {
    this.eteId = eteId;
  }

  public HCILocationType getType() {
    return type;
  }

  public void setType(HCILocationType type) {
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescr() {
    return descr;
  }

  public void setDescr(String descr) {
    this.descr = descr;
  }

  public String getExtId() {
    return extId;
  }

  public void setExtId(String extId) {
    this.extId = extId;
  }

  public HCICoord getCrd() {
    return crd;
  }

  public void setCrd(HCICoord crd) {
    this.crd = crd;
  }

  public HCILocationState getState() {
    return state;
  }

  public void setState(HCILocationState state) {
    this.state = state;
  }

  public Integer getPCls() {
    return pCls;
  }

  public void setPCls(Integer pCls) {
    this.pCls = pCls;
  }

  public List<Integer> getPRefL() {
    return pRefL;
  }

  public void setPRefL(List<Integer> pRefL) {
    this.pRefL = pRefL;
  }

  public List<Integer> getPSERefL() {
    return pSERefL;
  }

  public void setPSERefL(List<Integer> pSERefL) {
    this.pSERefL = pSERefL;
  }

  public List<Integer> getRRefL() {
    return rRefL;
  }

  public void setRRefL(List<Integer> rRefL) {
    this.rRefL = rRefL;
  }

  public Integer getIcoX() {
    return icoX;
  }

  public void setIcoX(Integer icoX) {
    this.icoX = icoX;
  }

  public Boolean getIsMainMast() {
    return isMainMast;
  }

  public void setIsMainMast(Boolean isMainMast) {
    this.isMainMast = isMainMast;
  }

  public Integer getMMastLocX() {
    return mMastLocX;
  }

  public void setMMastLocX(Integer mMastLocX) {
    this.mMastLocX = mMastLocX;
  }

  public List<HCILocation> getChildLocL() {
    return childLocL;
  }

  /**
   * setChildLocL keeps the caller's list itself. Passing null replaces the empty default, so
   * getChildLocL can then return null, and the other list setters behave the same way.
   */
  public void setChildLocL(List<HCILocation> childLocL) {
    this.childLocL = childLocL;
  }

  public List<HCILocation> getEntryLocL() {
    return entryLocL;
  }

  public void setEntryLocL(List<HCILocation> entryLocL) {
    this.entryLocL = entryLocL;
  }

  public Integer getDist() {
    return dist;
  }

  public void setDist(Integer dist) {
    this.dist = dist;
  }

  public List<HCIMessage> getMsgL() {
    return msgL;
  }

  public void setMsgL(List<HCIMessage> msgL) {
    this.msgL = msgL;
  }

  public List<HCIGrid> getGridL() {
    return gridL;
  }

  public void setGridL(List<HCIGrid> gridL) {
    this.gridL = gridL;
  }

  public Boolean getIsRoutable() {
    return isRoutable;
  }

  public void setIsRoutable(Boolean isRoutable) {
    this.isRoutable = isRoutable;
  }

  public HCIMcpData getMcpData() {
    return mcpData;
  }

  public void setMcpData(HCIMcpData mcpData) {
    this.mcpData = mcpData;
  }

  public HCILocationViewMode getVm() {
    return vm;
  }

  public void setVm(HCILocationViewMode vm) {
    this.vm = vm;
  }

  public HCITariffResult getTrfRes() {
    return trfRes;
  }

  public void setTrfRes(HCITariffResult trfRes) {
    this.trfRes = trfRes;
  }

  public List<HCITariffRef> getOvwTrfRefL() {
    return ovwTrfRefL;
  }

  public void setOvwTrfRefL(List<HCITariffRef> ovwTrfRefL) {
    this.ovwTrfRefL = ovwTrfRefL;
  }

}
