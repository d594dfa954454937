/*
 * Holds one message entry as plain mutable fields tied to three enums: HCIMessageType for type,
 * HCIMessageTagType for the tag list and HCIMessageStyleType for sty. Setters store what they are
 * given without checks, and the tag list is shared by reference with whoever set or fetched it.
 */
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
  /**
   * Starts empty, so getTagL never returns null on a fresh instance. setTagL keeps the passed list
   * itself, so a null argument makes later getTagL calls return null.
   */
  private List<HCIMessageTagType> tagL = new ArrayList<>();
  private HCIMessageStyleType sty;
  /**
   * Unlike the boxed fields around it, this is a primitive int, so it can never be null and reads
   * as 0 until setSort is called.
   */
  private int sort;
  private Integer prio;
  private Integer fIdx;
  private Integer tIdx;
  private Integer fLocX;
  private Integer tLocX;
  /**
   * Starts as false rather than null, while the other boxed fields stay null until set.
   */
  private Boolean persist = false;
  private HCIColor txtC;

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

  public int getSort() {
    return sort;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  public Integer getPrio() {
    return prio;
  }

  public void setPrio(Integer prio) {
    this.prio = prio;
  }

  public Integer getFIdx() {
    return fIdx;
  }

  public void setFIdx(Integer fIdx) {
    this.fIdx = fIdx;
  }

  public Integer getTIdx() {
    return tIdx;
  }

  public void setTIdx(Integer tIdx) {
    this.tIdx = tIdx;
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

  public Boolean getPersist() {
    return persist;
  }

  public void setPersist(Boolean persist) {
    this.persist = persist;
  }

  public HCIColor getTxtC() {
    return txtC;
  }

  public void setTxtC(HCIColor txtC) {
    this.txtC = txtC;
  }

}
