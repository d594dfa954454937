/*
 * Holds a list of integers and a list of HCIGraphNode through plain getters and setters.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIPolylineGroup</p>
 *
 */
public class HCIPolylineGroup {

  private List<Integer> polyXL = new ArrayList<>();
  /**
   * Unlike polyXL, which starts as an empty list, this field has no initializer and stays null
   * until set.
   */
  private List<HCIGraphNode> viewAlternatives;

  public List<Integer> getPolyXL() {
    return polyXL;
  }

  public void setPolyXL(List<Integer> polyXL) {
    this.polyXL = polyXL;
  }

  public List<HCIGraphNode> getViewAlternatives() {
    return viewAlternatives;
  }

  public void setViewAlternatives(List<HCIGraphNode> viewAlternatives) {
    this.viewAlternatives = viewAlternatives;
  }

}
