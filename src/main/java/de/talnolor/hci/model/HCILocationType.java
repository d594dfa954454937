/*
 * Enum of nine constants, from A to S, whose wire strings equal their names. Gson uses the
 * @SerializedName strings, toString returns the same text, and fromValue resolves a string through
 * a HashMap built once in the static block.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCILocationType</p>
 *
 */
public enum HCILocationType {

  @SerializedName("A")
  A("A"),

  @SerializedName("ALL")
  ALL("ALL"),

  @SerializedName("AP")
  AP("AP"),

  @SerializedName("C")
  C("C"),

  @SerializedName("HL")
  HL("HL"),

  @SerializedName("L")
  L("L"),

  @SerializedName("MCP")
  MCP("MCP"),

  @SerializedName("P")
  P("P"),

  @SerializedName("S")
  S("S");

  private final String value;
  private static Map<String, HCILocationType> constants = new HashMap<>();

  static {
    for (HCILocationType c: HCILocationType.values()) {
      constants.put(c.value, c);
    }
  }

  HCILocationType(String value) {
    this.value = value;
  }

  /**
   * Matching is on the whole string, so "AP" returns AP and "A" returns A with no prefix overlap,
   * while "ap" throws IllegalArgumentException.
   */
  public static HCILocationType fromValue(String value) {
    HCILocationType enummed = constants.get(value);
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
