/*
 * Converts nine scoring-type strings to constants and back through a static lookup map, with
 * @SerializedName giving Gson the same strings.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIConnectionScoringType</p>
 *
 */
public enum HCIConnectionScoringType {

  @SerializedName("AT")
  AT("AT"),

  @SerializedName("CF")
  CF("CF"),

  @SerializedName("PR")
  PR("PR"),

  @SerializedName("CO2")
  CO2("CO2"),

  @SerializedName("DT")
  DT("DT"),

  @SerializedName("OC")
  OC("OC"),

  @SerializedName("TA")
  TA("TA"),

  @SerializedName("DU")
  DU("DU"),

  @SerializedName("UT")
  UT("UT");

  private final String value;
  private static Map<String, HCIConnectionScoringType> constants = new HashMap<>();

  static {
    // values() yields constants in declaration order, so CO2 follows PR here. ordinal() and
    // values() depend on that order; fromValue does not.
    for (HCIConnectionScoringType c: HCIConnectionScoringType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIConnectionScoringType(String value) {
    this.value = value;
  }

  /**
   * Matches exact strings: fromValue("CO2") returns CO2, while "co2" or null throws
   * IllegalArgumentException naming the input.
   */
  public static HCIConnectionScoringType fromValue(String value) {
    HCIConnectionScoringType enummed = constants.get(value);
    if (enummed == null) {
      throw new IllegalArgumentException(value);
    }
    return enummed;
  }

  @Override
  public String toString() {
    return this.value;
  }

}
