/*
 * Holds one section: its HCIConSectionType, dep and arr stops, an HCIJourney, an HCIGisRoute,
 * three lists and a hide flag. The single objects are null until set. The lists start empty and
 * are handed out live, not copied.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIConSection</p>
 *
 */
public class HCIConSection {

  private HCIConSectionType type;
  private HCIJourneyStop dep;
  private HCIJourneyStop arr;
  private HCIJourney jny;
  private HCIGisRoute gis;
  private List<HCIJourney> parJnyL = new ArrayList<>();
  /**
   * childSecL holds HCIConSection items, so sections can nest, and code walking them has to
   * recurse through each level.
   */
  private List<HCIConSection> childSecL = new ArrayList<>();
  private List<HCIMessage> msgL = new ArrayList<>();
  /**
   * hide starts false rather than null, so getHide gives false for a new section; only
   * setHide(null) makes it null.
   */
  private Boolean hide = false;

  public HCIConSectionType getType() {
    return type;
  }

  public void setType(HCIConSectionType type) {
    this.type = type;
  }

  public HCIJourneyStop getDep() {
    return dep;
  }

  public void setDep(HCIJourneyStop dep) {
    this.dep = dep;
  }

  public HCIJourneyStop getArr() {
    return arr;
  }

  public void setArr(HCIJourneyStop arr) {
    this.arr = arr;
  }

  public HCIJourney getJny() {
    return jny;
  }

  public void setJny(HCIJourney jny) {
    this.jny = jny;
  }

  public HCIGisRoute getGis() {
    return gis;
  }

  public void setGis(HCIGisRoute gis) {
    this.gis = gis;
  }

  public List<HCIJourney> getParJnyL() {
    return parJnyL;
  }

  public void setParJnyL(List<HCIJourney> parJnyL) {
    this.parJnyL = parJnyL;
  }

  public List<HCIConSection> getChildSecL() {
    return childSecL;
  }

  public void setChildSecL(List<HCIConSection> childSecL) {
    this.childSecL = childSecL;
  }

  public List<HCIMessage> getMsgL() {
    return msgL;
  }

  public void setMsgL(List<HCIMessage> msgL) {
    this.msgL = msgL;
  }

  public Boolean getHide() {
    return hide;
  }

  public void setHide(Boolean hide) {
    this.hide = hide;
  }

}
