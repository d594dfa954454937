/*
 * Lists three auth types, each constant carrying the same text as its SerializedName and its
 * value. A static table, filled once when the enum loads, maps that text back to the constant for
 * fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIAuthType</p>
 *
 */
public enum HCIAuthType {

  @SerializedName("AID")
  AID("AID"),

  @SerializedName("KEY")
  KEY("KEY"),

  @SerializedName("USR_PWD")
  USR_PWD("USR_PWD");

  private final String value;
  private static Map<String, HCIAuthType> constants = new HashMap<>();

  static {
    for (HCIAuthType c: HCIAuthType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIAuthType(String value) {
    this.value = value;
  }

  /**
   * The lookup is exact and case-sensitive. "USR_PWD" gives USR_PWD, while "usr_pwd" or null finds
   * nothing and throws with the given value as the message.
   */
  public static HCIAuthType fromValue(String value) {
    HCIAuthType enummed = constants.get(value);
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
