/*
 * Groups an HCIClientId, an HCIClientType, five text fields and one Integer, each null until its
 * setter is called. Each of the two enum types has a single constant, TALNOLOR and AND, so each of
 * those fields holds either that constant or null.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIClient</p>
 *
 */
public class HCIClient {

  private HCIClientId id;
  private String name;
  private String ua;
  private HCIClientType type;
  private String os;
  private String l;
  /**
   * v is a boxed Integer and stays null when unset; unboxing it to int without a check throws
   * NullPointerException.
   */
  private Integer v;
  private String res;

  public HCIClientId getId() {
    return id;
  }

  public void setId(HCIClientId id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUa() {
    return ua;
  }

  public void setUa(String ua) {
    this.ua = ua;
  }

  public HCIClientType getType() {
    return type;
  }

  public void setType(HCIClientType type) {
    this.type = type;
  }

  public String getOs() {
    return os;
  }

  public void setOs(String os) {
    this.os = os;
  }

  public String getL() {
    return l;
  }

  public void setL(String l) {
    this.l = l;
  }

  public Integer getV() {
    return v;
  }

  public void setV(Integer v) {
    this.v = v;
  }

  public String getRes() {
    return res;
  }

  public void setRes(String res) {
    this.res = res;
  }

}
