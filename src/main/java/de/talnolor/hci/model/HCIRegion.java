/*
 * Offers getters but no setters, so outside code can set its two fields only by reflection.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIRegion</p>
 *
 */
public class HCIRegion {

  private Integer id;
  private String lbl;

  public Integer getId() {
    return id;
  }

  public String getLbl() {
    return lbl;
  }

}
