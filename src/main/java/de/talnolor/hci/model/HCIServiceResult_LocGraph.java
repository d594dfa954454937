/*
 * Result carrying common data and a list of graph nodes. The node list starts empty, and common
 * stays null until set.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceResult_LocGraph</p>
 *
 */
public class HCIServiceResult_LocGraph extends HCIServiceResult {

  private HCICommon common;
  private List<HCIGraphNode> graphL = new ArrayList<>();

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public List<HCIGraphNode> getGraphL() {
    return graphL;
  }

  public void setGraphL(List<HCIGraphNode> graphL) {
    this.graphL = graphL;
  }

}
