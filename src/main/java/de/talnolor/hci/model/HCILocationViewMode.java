/*
 * Maps five short wire codes to enum constants and back: toString returns a constant's code, and
 * fromValue finds the constant for a code in a table that the static block fills once from
 * values(). Each Gson SerializedName repeats the same code, so JSON text and fromValue agree.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCILocationViewMode</p>
 *
 */
public enum HCILocationViewMode {

  @SerializedName("LI")
  LI("LI"),

  @SerializedName("LO")
  LO("LO"),

  @SerializedName("MO")
  MO("MO"),

  @SerializedName("PO")
  PO("PO"),

  @SerializedName("SB")
  SB("SB");

  private final String value;
  private static Map<String, HCILocationViewMode> constants = new HashMap<>();

  static {
    for (HCILocationViewMode c: HCILocationViewMode.values()) {
      constants.put(c.value, c);
    }
  }

  HCILocationViewMode(String value) {
    this.value = value;
  }

  public static HCILocationViewMode fromValue(String value) {
    HCILocationViewMode enummed = constants.get(value);
    // Lookup is exact and case-sensitive, so fromValue("li") throws. A null value also misses the
    // table and throws, with a null message.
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
