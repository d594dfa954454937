/*
 * Holds an int graphX and a list of HCISubGraphNode. graphX is primitive, so it reads 0 when never
 * set and cannot be null, and the list starts empty. HCICoord keeps these in viewAlternatives.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIGraphNode</p>
 *
 */
public class HCIGraphNode {

  private int graphX;
  private List<HCISubGraphNode> subGraphNodes = new ArrayList<>();

  public int getGraphX() {
    return graphX;
  }

  public void setGraphX(int graphX) {
    this.graphX = graphX;
  }

  public List<HCISubGraphNode> getSubGraphNodes() {
    return subGraphNodes;
  }

  public void setSubGraphNodes(List<HCISubGraphNode> subGraphNodes) {
    this.subGraphNodes = subGraphNodes;
  }

}
