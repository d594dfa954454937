/*
 * Mutable bean of seven boxed fields, each with a plain getter and setter. Every field but act
 * starts null, so callers must check for null before unboxing.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIHimMessage</p>
 *
 */
public class HCIHimMessage {

  private String hid;
  /**
   * act starts as true, so an instance built with the no-arg constructor reports true until setAct
   * is called; setAct(null) makes getAct return null.
   */
  private Boolean act = true;
  private String head;
  private String lead;
  private String text;
  private Integer icoX;
  private Integer prio;

  public String getHid() {
    return hid;
  }

  public void setHid(String hid) {
    this.hid = hid;
  }

  public Boolean getAct() {
    return act;
  }

  public void setAct(Boolean act) {
    this.act = act;
  }

  public String getHead() {
    return head;
  }

  public void setHead(String head) {
    this.head = head;
  }

  public String getLead() {
    return lead;
  }

  public void setLead(String lead) {
    this.lead = lead;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public Integer getIcoX() {
    return icoX;
  }

  public void setIcoX(Integer icoX) {
    this.icoX = icoX;
  }

  public Integer getPrio() {
    return prio;
  }

  public void setPrio(Integer prio) {
    this.prio = prio;
  }

}
