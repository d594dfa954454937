/*
 * Carries x, y and z Integers plus a list of HCIGraphNode alternatives. x and y start null, z
 * starts at 0 and the list starts empty, so an unset x or y throws NullPointerException when
 * unboxed while an unset z reads 0.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCICoord</p>
 *
 */
public class HCICoord {

  private Integer x;
  private Integer y;
  private Integer z = 0;
  private List<HCIGraphNode> viewAlternatives = new ArrayList<>();

  public Integer getX() {
    return x;
  }

  public void setX(Integer x) {
    this.x = x;
  }

  public Integer getY() {
    return y;
  }

  public void setY(Integer y) {
    this.y = y;
  }

  public Integer getZ() {
    return z;
  }

  public void setZ(Integer z) {
    this.z = z;
  }

  public List<HCIGraphNode> getViewAlternatives() {
    return viewAlternatives;
  }

  public void setViewAlternatives(List<HCIGraphNode> viewAlternatives) {
    this.viewAlternatives = viewAlternatives;
  }

}
