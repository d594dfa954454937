/*
 * Mutable bean of two strings and an Integer, lineId, name and prodX, with plain getters and
 * setters. All start null, and nothing checks the values set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCILine</p>
 *
 */
public class HCILine {

  private String lineId;
  private String name;
  private Integer prodX;

  public String getLineId() {
    return lineId;
  }

  public void setLineId(String lineId) {
    this.lineId = lineId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Integer getProdX() {
    return prodX;
  }

  public void setProdX(Integer prodX) {
    this.prodX = prodX;
  }

}
