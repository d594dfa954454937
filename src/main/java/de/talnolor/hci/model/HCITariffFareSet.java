/*
 * Groups fares under a name and description, with an integer icoX, the integers fSecRefX and
 * tSecRefX, a list of fares and a list of messages. Both lists start empty and are shared by
 * reference with callers; the integers stay null until set. Each fare inside carries its own
 * fSecRefX and tSecRefX, and nothing here checks them against the set's values.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCITariffFareSet</p>
 *
 */
public class HCITariffFareSet {

  private String name;
  private String desc;
  private Integer icoX;
  private Integer fSecRefX;
  private Integer tSecRefX;
  /**
   * Fare order is whatever the supplied list holds; nothing here sorts it.
   */
  private List<HCITariffFare> fareL = new ArrayList<>();
  private List<HCIMessage> msgL = new ArrayList<>();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public Integer getIcoX() {
    return icoX;
  }

  public void setIcoX(Integer icoX) {
    this.icoX = icoX;
  }

  public Integer getFSecRefX() {
    return fSecRefX;
  }

  public void setFSecRefX(Integer fSecRefX) {
    this.fSecRefX = fSecRefX;
  }

  public Integer getTSecRefX() {
    return tSecRefX;
  }

  public void setTSecRefX(Integer tSecRefX) {
    this.tSecRefX = tSecRefX;
  }

  public List<HCITariffFare> getFareL() {
    return fareL;
  }

  public void setFareL(List<HCITariffFare> fareL) {
    this.fareL = fareL;
  }

  public List<HCIMessage> getMsgL() {
    return msgL;
  }

  public void setMsgL(List<HCIMessage> msgL) {
    this.msgL = msgL;
  }

}
