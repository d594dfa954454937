/*
 * Plain data holder for one tariff ticket: a name, a desc and a dtl string, an HCIPrice and an
 * HCIExtContent. Each field has its own getter and setter with no checks, so any of them may be
 * null.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCITariffTicket</p>
 *
 */
public class HCITariffTicket {

  private String name;
  private String desc;
  private String dtl;
  private HCIPrice price;
  private HCIExtContent extCont;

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

  public HCIPrice getPrice() {
    return price;
  }

  public void setPrice(HCIPrice price) {
    this.price = price;
  }

  public HCIExtContent getExtCont() {
    return extCont;
  }

  public void setExtCont(HCIExtContent extCont) {
    this.extCont = extCont;
  }

}
