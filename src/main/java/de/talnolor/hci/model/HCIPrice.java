/*
 * Pairs a boxed integer amount with a currency string through plain getters and setters. No
 * arithmetic, rounding or currency check takes place.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIPrice</p>
 *
 */
public class HCIPrice {

  private Integer amount;
  private String currency;

  public Integer getAmount() {
    return amount;
  }

  public void setAmount(Integer amount) {
    this.amount = amount;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

}
