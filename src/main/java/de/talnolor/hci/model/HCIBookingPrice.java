/*
 * Holds an Integer AMT and a text CUR, both null until set; AMT needs a null check before
 * unboxing.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIBookingPrice</p>
 *
 */
public class HCIBookingPrice {

  private Integer AMT;
  private String CUR;

  public Integer getAMT() {
    return AMT;
  }

  public void setAMT(Integer AMT) {
    this.AMT = AMT;
  }

  public String getCUR() {
    return CUR;
  }

  public void setCUR(String CUR) {
    this.CUR = CUR;
  }

}
