/*
 * Mutable bean pairing an HCIJourneyFilterType and an HCIJourneyFilterMode with two strings and an
 * Integer, each through a plain getter and setter. No field has a default, so every getter returns
 * null until set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIJourneyFilter</p>
 *
 */
public class HCIJourneyFilter {

  private HCIJourneyFilterType type;
  private HCIJourneyFilterMode mode;
  private String value;
  private String meta;
  private Integer locIdx;

  public HCIJourneyFilterType getType() {
    return type;
  }

  /**
   * The setters accept any enum constant or null without checking it against value or meta.
   */
  public void setType(HCIJourneyFilterType type) {
    this.type = type;
  }

  public HCIJourneyFilterMode getMode() {
    return mode;
  }

  public void setMode(HCIJourneyFilterMode mode) {
    this.mode = mode;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getMeta() {
    return meta;
  }

  public void setMeta(String meta) {
    this.meta = meta;
  }

  public Integer getLocIdx() {
    return locIdx;
  }

  public void setLocIdx(Integer locIdx) {
    this.locIdx = locIdx;
  }

}
