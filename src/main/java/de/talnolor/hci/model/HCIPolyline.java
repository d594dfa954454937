/*
 * Holds one polyline as three coordinate strings plus flags and a list of HCIPolyPointLocationRef
 * entries, all through plain getters and setters. The class stores the strings as given and never
 * decodes them.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIPolyline</p>
 *
 */
public class HCIPolyline {

  private String crdEncYX;
  private String crdEncS;
  private String crdEncF;
  /**
   * The only field whose default is true: a fresh instance reports delta as true until setDelta
   * changes it, while dim and lDrawStyleX stay null.
   */
  private Boolean delta = true;
  private Integer dim;
  private Integer lDrawStyleX;
  /**
   * Starts empty. setPpLocRefL keeps the caller's list itself, so edits to that list show here.
   */
  private List<HCIPolyPointLocationRef> ppLocRefL = new ArrayList<>();

  public String getCrdEncYX() {
    return crdEncYX;
  }

  public void setCrdEncYX(String crdEncYX) {
    this.crdEncYX = crdEncYX;
  }

  public String getCrdEncS() {
    return crdEncS;
  }

  public void setCrdEncS(String crdEncS) {
    this.crdEncS = crdEncS;
  }

  public String getCrdEncF() {
    return crdEncF;
  }

  public void setCrdEncF(String crdEncF) {
    this.crdEncF = crdEncF;
  }

  public Boolean getDelta() {
    return delta;
  }

  public void setDelta(Boolean delta) {
    this.delta = delta;
  }

  public Integer getDim() {
    return dim;
  }

  public void setDim(Integer dim) {
    this.dim = dim;
  }

  public Integer getLDrawStyleX() {
    return lDrawStyleX;
  }

  public void setLDrawStyleX(Integer lDrawStyleX) {
    this.lDrawStyleX = lDrawStyleX;
  }

  public List<HCIPolyPointLocationRef> getPpLocRefL() {
    return ppLocRefL;
  }

  public void setPpLocRefL(List<HCIPolyPointLocationRef> ppLocRefL) {
    this.ppLocRefL = ppLocRefL;
  }

}
