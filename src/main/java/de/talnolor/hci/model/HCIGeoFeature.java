/*
 * Groups a title, an Integer icoX, a list of Integer geoDataXL entries, messages and HCICoord
 * points. The three lists start empty, and title and icoX start null. Each getter returns the
 * stored list itself, so callers can add points or messages in place, and each setter swaps in the
 * caller's list.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIGeoFeature</p>
 *
 */
public class HCIGeoFeature {

  private String title;
  private Integer icoX;
  private List<Integer> geoDataXL = new ArrayList<>();
  private List<HCIMessage> msgL = new ArrayList<>();
  private List<HCICoord> points = new ArrayList<>();

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public Integer getIcoX() {
    return icoX;
  }

  public void setIcoX(Integer icoX) {
    this.icoX = icoX;
  }

  public List<Integer> getGeoDataXL() {
    return geoDataXL;
  }

  public void setGeoDataXL(List<Integer> geoDataXL) {
    this.geoDataXL = geoDataXL;
  }

  public List<HCIMessage> getMsgL() {
    return msgL;
  }

  public void setMsgL(List<HCIMessage> msgL) {
    this.msgL = msgL;
  }

  public List<HCICoord> getPoints() {
    return points;
  }

  public void setPoints(List<HCICoord> points) {
    this.points = points;
  }

}
