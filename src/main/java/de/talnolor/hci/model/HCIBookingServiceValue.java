/*
 * Holds two Integer fields, DS and OS, and an Integer list VL. All three start null, so a reader
 * must check each before unboxing or looping.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * <p>Class HCIBookingServiceValue</p>
 *
 */
public class HCIBookingServiceValue {

  private Integer DS;
  private Integer OS;
  private List<Integer> VL;

  public Integer getDS() {
    return DS;
  }

  public void setDS(Integer DS) {
    this.DS = DS;
  }

  public Integer getOS() {
    return OS;
  }

  public void setOS(Integer OS) {
    this.OS = OS;
  }

  public List<Integer> getVL() {
    return VL;
  }

  public void setVL(List<Integer> VL) {
    this.VL = VL;
  }

}
