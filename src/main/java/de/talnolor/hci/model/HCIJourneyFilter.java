package de.talnolor.hci.model;

/**
 * <p>Class HCIJourneyFilter</p>
 *
 */
public class HCIJourneyFilter {

  private HCIJourneyFilterType type;
  private HCIJourneyFilterMode mode;
  private String value;

  public HCIJourneyFilterType getType() {
    return type;
  }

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

}
