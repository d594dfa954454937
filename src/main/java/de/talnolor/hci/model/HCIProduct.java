/*
 * Holds one product's names, number, pid and an HCIProductContext through plain getters and
 * setters, with no checks and no derived values.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIProduct</p>
 *
 */
public class HCIProduct {

  private String name;
  private String nameS;
  private String number;
  private Integer icoX;
  private Integer cls;
  private String pid;
  /**
   * Starts empty, so a fresh instance returns an empty list rather than null. setHimIdL keeps the
   * caller's list itself.
   */
  private List<String> himIdL = new ArrayList<>();
  /**
   * Holds a separate HCIProductContext object shared by reference, so changes made through
   * getProdCtx show here.
   */
  private HCIProductContext prodCtx;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getNameS() {
    return nameS;
  }

  public void setNameS(String nameS) {
    this.nameS = nameS;
  }

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public Integer getIcoX() {
    return icoX;
  }

  public void setIcoX(Integer icoX) {
    this.icoX = icoX;
  }

  public Integer getCls() {
    return cls;
  }

  public void setCls(Integer cls) {
    this.cls = cls;
  }

  public String getPid() {
    return pid;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public List<String> getHimIdL() {
    return himIdL;
  }

  public void setHimIdL(List<String> himIdL) {
    this.himIdL = himIdL;
  }

  public HCIProductContext getProdCtx() {
    return prodCtx;
  }

  public void setProdCtx(HCIProductContext prodCtx) {
    this.prodCtx = prodCtx;
  }

}
