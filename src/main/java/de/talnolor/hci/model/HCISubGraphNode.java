/*
 * Ties the integer subGraphX to a list of view nodes; the list starts empty and is shared by
 * reference with whoever sets or reads it.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCISubGraphNode</p>
 *
 */
public class HCISubGraphNode {

  /**
   * Primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
   */
  private int subGraphX;
  private List<HCIViewNode> viewNodes = new ArrayList<>();

  public int getSubGraphX() {
    return subGraphX;
  }

  public void setSubGraphX(int subGraphX) {
    this.subGraphX = subGraphX;
  }

  public List<HCIViewNode> getViewNodes() {
    return viewNodes;
  }

  public void setViewNodes(List<HCIViewNode> viewNodes) {
    this.viewNodes = viewNodes;
  }

}
