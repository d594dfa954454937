/*
 * Holds eleven strings through plain getters and setters. Each field starts null, and every setter
 * stores its argument unchanged, so nothing checks the strings, trims them or keeps any two of
 * them consistent.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIProductContext</p>
 *
 */
public class HCIProductContext {

  private String name;
  /**
   * num is a String, not a number, so leading zeros or letters survive exactly as given.
   */
  private String num;
  private String line;
  private String lineId;
  private String matchId;
  /**
   * catOut, catOutS and catOutL are three independent fields that no method derives from one
   * another, so a caller that wants all three must set each one.
   */
  private String catOut;
  private String catOutS;
  private String catOutL;
  private String catIn;
  private String catCode;
  private String admin;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getNum() {
    return num;
  }

  public void setNum(String num) {
    this.num = num;
  }

  public String getLine() {
    return line;
  }

  public void setLine(String line) {
    this.line = line;
  }

  public String getLineId() {
    return lineId;
  }

  public void setLineId(String lineId) {
    this.lineId = lineId;
  }

  public String getMatchId() {
    return matchId;
  }

  public void setMatchId(String matchId) {
    this.matchId = matchId;
  }

  public String getCatOut() {
    return catOut;
  }

  public void setCatOut(String catOut) {
    this.catOut = catOut;
  }

  public String getCatOutS() {
    return catOutS;
  }

  public void setCatOutS(String catOutS) {
    this.catOutS = catOutS;
  }

  public String getCatOutL() {
    return catOutL;
  }

  public void setCatOutL(String catOutL) {
    this.catOutL = catOutL;
  }

  public String getCatIn() {
    return catIn;
  }

  public void setCatIn(String catIn) {
    this.catIn = catIn;
  }

  public String getCatCode() {
    return catCode;
  }

  public void setCatCode(String catCode) {
    this.catCode = catCode;
  }

  public String getAdmin() {
    return admin;
  }

  public void setAdmin(String admin) {
    this.admin = admin;
  }

}
