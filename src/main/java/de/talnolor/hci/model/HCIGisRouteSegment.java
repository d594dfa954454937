/*
 * Holds a name, an Integer dist and a list of HCIMessage. name and dist start null, and the list
 * starts empty and is returned and replaced by reference.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIGisRouteSegment</p>
 *
 */
public class HCIGisRouteSegment {

  private String name;
  private Integer dist;
  private List<HCIMessage> msgL = new ArrayList<>();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Integer getDist() {
    return dist;
  }

  public void setDist(Integer dist) {
    this.dist = dist;
  }

  public List<HCIMessage> getMsgL() {
    return msgL;
  }

  public void setMsgL(List<HCIMessage> msgL) {
    this.msgL = msgL;
  }

}
