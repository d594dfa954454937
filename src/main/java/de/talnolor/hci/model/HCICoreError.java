/*
 * Lists fourteen core status strings as constants, OK among them. It converts between constants
 * and strings through @SerializedName for Gson, a static map for fromValue, and toString for
 * output.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCICoreError</p>
 *
 */
public enum HCICoreError {

  @SerializedName("AUTH")
  AUTH("AUTH"),

  @SerializedName("CLIENTVERSION")
  CLIENTVERSION("CLIENTVERSION"),

  @SerializedName("UNKNOWN")
  UNKNOWN("UNKNOWN"),

  @SerializedName("GRAPH")
  GRAPH("GRAPH"),

  /**
   * HAMM and HAMM_LOAD are separate entries. Because fromValue matches whole strings, "HAMM_LOAD"
   * never resolves to HAMM.
   */
  @SerializedName("HAMM")
  HAMM("HAMM"),

  @SerializedName("HAMM_LOAD")
  HAMM_LOAD("HAMM_LOAD"),

  @SerializedName("MEMORY")
  MEMORY("MEMORY"),

  @SerializedName("FAIL")
  FAIL("FAIL"),

  @SerializedName("OK")
  OK("OK"),

  @SerializedName("PARSE")
  PARSE("PARSE"),

  @SerializedName("SUBGRAPH")
  SUBGRAPH("SUBGRAPH"),

  @SerializedName("VERSION")
  VERSION("VERSION"),

  @SerializedName("VIEW")
  VIEW("VIEW"),

  @SerializedName("SERVER")
  SERVER("SERVER");

  private final String value;
  private static Map<String, HCICoreError> constants = new HashMap<>();

  static {
    for (HCICoreError c: HCICoreError.values()) {
      constants.put(c.value, c);
    }
  }

  HCICoreError(String value) {
    this.value = value;
  }

  /**
   * UNKNOWN is an ordinary constant returned only for the string "UNKNOWN". Any other unlisted
   * string, or null, still throws IllegalArgumentException.
   */
  public static HCICoreError fromValue(String value) {
    HCICoreError enummed = constants.get(value);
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
