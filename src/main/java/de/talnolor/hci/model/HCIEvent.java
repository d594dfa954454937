/*
 * Holds one event as the text fields id, name, nameS, url, addr, groupId, date and time, plus an
 * Integer locX and a list of HCIMessage. date and time are kept as plain strings, and nothing here
 * parses or checks their format. Every field but msgL starts null. msgL starts as an empty list
 * that getMsgL hands out directly, so adding to it changes this event.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIEvent</p>
 *
 */
public class HCIEvent {

  private String id;
  private String name;
  private String nameS;
  private String url;
  private String addr;
  private String groupId;
  private Integer locX;
  private String date;
  private String time;
  private List<HCIMessage> msgL = new ArrayList<>();

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getNameS() {
    return nameS;
  }

  public void setNameS(String nameS) {
    this.nameS = nameS;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getAddr() {
    return addr;
  }

  public void setAddr(String addr) {
    this.addr = addr;
  }

  public String getGroupId() {
    return groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  /**
   * locX is boxed and has no default, so it stays null when never set.
   */
  public Integer getLocX() {
    return locX;
  }

  public void setLocX(Integer locX) {
    this.locX = locX;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public List<HCIMessage> getMsgL() {
    return msgL;
  }

  public void setMsgL(List<HCIMessage> msgL) {
    this.msgL = msgL;
  }

}
