/*
 * Options for a tariff query: an integer jnyCl, a string cType, a list of traveller types and a
 * list of reduction cards. Both lists start null, so a request built without setting them carries
 * no list at all rather than an empty one.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * <p>Class HCITariffRequest</p>
 *
 */
public class HCITariffRequest {

  /**
   * Boxed, so leaving it unset keeps null rather than 0.
   */
  private Integer jnyCl;
  private String cType;
  private List<HCITariffTravellerType> traveler;
  private List<HCITariffReductionCard> cards;

  public Integer getJnyCl() {
    return jnyCl;
  }

  public void setJnyCl(Integer jnyCl) {
    this.jnyCl = jnyCl;
  }

  public String getCType() {
    return cType;
  }

  public void setCType(String cType) {
    this.cType = cType;
  }

  public List<HCITariffTravellerType> getTraveler() {
    return traveler;
  }

  public void setTraveler(List<HCITariffTravellerType> traveler) {
    this.traveler = traveler;
  }

  public List<HCITariffReductionCard> getCards() {
    return cards;
  }

  public void setCards(List<HCITariffReductionCard> cards) {
    this.cards = cards;
  }

}
