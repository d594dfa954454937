/*
 * Refers to a tariff item through a kind from HCITariffRefType and the three boxed integers
 * fareSetX, fareX and ticketX. Any of them can be null; this class neither checks nor resolves
 * them.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCITariffRef</p>
 *
 */
public class HCITariffRef {

  private HCITariffRefType type;
  private Integer fareSetX;
  private Integer fareX;
  private Integer ticketX;

  public HCITariffRefType getType() {
    return type;
  }

  public void setType(HCITariffRefType type) {
    this.type = type;
  }

  public Integer getFareSetX() {
    return fareSetX;
  }

  public void setFareSetX(Integer fareSetX) {
    this.fareSetX = fareSetX;
  }

  public Integer getFareX() {
    return fareX;
  }

  public void setFareX(Integer fareX) {
    this.fareX = fareX;
  }

  public Integer getTicketX() {
    return ticketX;
  }

  public void setTicketX(Integer ticketX) {
    this.ticketX = ticketX;
  }

}
