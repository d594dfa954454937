/*
 * Enum of three codes, OK, DENIED and ANNOTATED, each with its own name as SerializedName and
 * value. fromValue reads the static table that is filled when the enum loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIClientInfoCode</p>
 *
 */
public enum HCIClientInfoCode {

  @SerializedName("OK")
  OK("OK"),

  @SerializedName("DENIED")
  DENIED("DENIED"),

  @SerializedName("ANNOTATED")
  ANNOTATED("ANNOTATED");

  private final String value;
  private static Map<String, HCIClientInfoCode> constants = new HashMap<>();

  static {
    for (HCIClientInfoCode c: HCIClientInfoCode.values()) {
      constants.put(c.value, c);
    }
  }

  HCIClientInfoCode(String value) {
    this.value = value;
  }

  /**
   * The lookup is case-sensitive. "DENIED" gives DENIED, while "denied" throws
   * IllegalArgumentException, as does null, since the table holds no null key.
   */
  public static HCIClientInfoCode fromValue(String value) {
    HCIClientInfoCode enummed = constants.get(value);
    if (enummed == null) {
      throw new IllegalArgumentException(value);
    }
    return enummed;
  }

  /**
   * Returns the stored text, which here equals both the constant name and the SerializedName.
   */
  @Override
  public String toString() {
    return this.value;
  }

}
