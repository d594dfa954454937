/*
 * Holds four Integer fields, r, g, b and a, each null until set. The setters check no range, so a
 * reader must handle null and any int value.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIColor</p>
 *
 */
public class HCIColor {

  private Integer r;
  private Integer g;
  private Integer b;
  private Integer a;

  public Integer getR() {
    return r;
  }

  public void setR(Integer r) {
    this.r = r;
  }

  public Integer getG() {
    return g;
  }

  public void setG(Integer g) {
    this.g = g;
  }

  public Integer getB() {
    return b;
  }

  public void setB(Integer b) {
    this.b = b;
  }

  public Integer getA() {
    return a;
  }

  public void setA(Integer a) {
    this.a = a;
  }

}
