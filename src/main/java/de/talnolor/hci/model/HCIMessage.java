package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIMessage</p>
 *
 */
public class HCIMessage {

  private HCIMessageType type;
  private Integer remX;
  private Integer himX;
  private Integer trfMsgX;
  private List<HCIMessageTagType> tagL = new ArrayList<>();
  private HCIMessageStyleType sty;
  private Integer sort;
  private Integer fLocX;
  private Integer tLocX;

  public HCIMessageType getType() {
    return type;
  }

  public void setType(HCIMessageType type) {
    this.type = type;
  }

  public Integer getRemX() {
    return remX;
  }

  public void setRemX(Integer remX) {
    this.remX = remX;
  }

  public Integer getHimX() {
    return himX;
  }

  public void setHimX(Integer himX) {
    this.himX = himX;
  }

  public Integer getTrfMsgX() {
    return trfMsgX;
  }

  public void setTrfMsgX(Integer trfMsgX) {
    this.trfMsgX = trfMsgX;
  }

  public List<HCIMessageTagType> getTagL() {
    return tagL;
  }

  public void setTagL(List<HCIMessageTagType> tagL) {
    this.tagL = tagL;
  }

  public HCIMessageStyleType getSty() {
    return sty;
  }

  public void setSty(HCIMessageStyleType sty) {
    this.sty = sty;
  }

  public Integer getSort() {
    return sort;
  }

  public void setSort(Integer sort) {
    this.sort = sort;
  }

  public Integer getFLocX() {
    return fLocX;
  }

  public void setFLocX(Integer fLocX) {
    this.fLocX = fLocX;
  }

  public Integer getTLocX() {
    return tLocX;
  }

  public void setTLocX(Integer tLocX) {
    this.tLocX = tLocX;
  }

}
