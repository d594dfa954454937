/*
 * Holds the text and trfCtx strings of one tariff variant through plain accessors that neither
 * check nor change them.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCITariffVariant</p>
 *
 */
public class HCITariffVariant {

  private String text;
  private String trfCtx;

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getTrfCtx() {
    return trfCtx;
  }

  public void setTrfCtx(String trfCtx) {
    this.trfCtx = trfCtx;
  }

}
