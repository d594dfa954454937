/*
 * Groups tariff messages under a title string; the message list starts empty and is stored and
 * returned by reference, so the caller's list and this one are the same object.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCITariffInfoBoxGroup</p>
 *
 */
public class HCITariffInfoBoxGroup {

  private String title;
  private List<HCIMessage> msgL = new ArrayList<>();

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public List<HCIMessage> getMsgL() {
    return msgL;
  }

  public void setMsgL(List<HCIMessage> msgL) {
    this.msgL = msgL;
  }

}
