/*
 * Mutable bean of three plain strings, type, mode and value, with getters and setters. Unlike
 * HCIJourneyFilter it uses strings rather than enums, so no value is checked.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCILocationFilter</p>
 *
 */
public class HCILocationFilter {

  private String type;
  private String mode;
  private String value;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

}
