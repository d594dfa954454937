/*
 * Describes one fare: the texts name, desc, dtl and buttonText, a price, the isFromPrice flag,
 * tickets, messages, two external content blocks and filter properties. fSecRefX and tSecRefX are
 * boxed integers carried for the caller; this class does not resolve them. Both lists start empty
 * and every other reference starts null.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCITariffFare</p>
 *
 */
public class HCITariffFare {

  private String name;
  private String desc;
  private String dtl;
  private String buttonText;
  private HCIPrice price;
  /**
   * The only field with a non-null default: it starts false, but the boxed type still lets a
   * setter store null, and unboxing that null would throw NullPointerException.
   */
  private Boolean isFromPrice = false;
  /**
   * Boxed and null until set, so an absent value differs from an explicit 0.
   */
  private Integer fSecRefX;
  private Integer tSecRefX;
  /**
   * Tickets keep the order of the supplied list, which is stored by reference and not copied.
   */
  private List<HCITariffTicket> ticketL = new ArrayList<>();
  private List<HCIMessage> msgL = new ArrayList<>();
  /**
   * extCont and infoExt share a type but are separate fields; setting one leaves the other
   * untouched.
   */
  private HCIExtContent extCont;
  private HCIExtContent infoExt;
  /**
   * Unlike this fare's own lists, the lists inside HCITariffFilterProps start null.
   */
  private HCITariffFilterProps filterProps;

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

  public String getDtl() {
    return dtl;
  }

  public void setDtl(String dtl) {
    this.dtl = dtl;
  }

  public String getButtonText() {
    return buttonText;
  }

  public void setButtonText(String buttonText) {
    this.buttonText = buttonText;
  }

  public HCIPrice getPrice() {
    return price;
  }

  public void setPrice(HCIPrice price) {
    this.price = price;
  }

  public Boolean getIsFromPrice() {
    return isFromPrice;
  }

  public void setIsFromPrice(Boolean isFromPrice) {
    this.isFromPrice = isFromPrice;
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

  public List<HCITariffTicket> getTicketL() {
    return ticketL;
  }

  public void setTicketL(List<HCITariffTicket> ticketL) {
    this.ticketL = ticketL;
  }

  public List<HCIMessage> getMsgL() {
    return msgL;
  }

  public void setMsgL(List<HCIMessage> msgL) {
    this.msgL = msgL;
  }

  public HCIExtContent getExtCont() {
    return extCont;
  }

  public void setExtCont(HCIExtContent extCont) {
    this.extCont = extCont;
  }

  public HCIExtContent getInfoExt() {
    return infoExt;
  }

  public void setInfoExt(HCIExtContent infoExt) {
    this.infoExt = infoExt;
  }

  public HCITariffFilterProps getFilterProps() {
    return filterProps;
  }

  public void setFilterProps(HCITariffFilterProps filterProps) {
    this.filterProps = filterProps;
  }

}
