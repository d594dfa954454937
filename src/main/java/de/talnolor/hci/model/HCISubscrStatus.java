/*
 * Ten states a subscription can report, each stored under a string equal to its constant name, so
 * toString, SerializedName and fromValue all agree. Adding a constant needs that same string in
 * the annotation and in the constructor argument, which also puts it into the lookup map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCISubscrStatus</p>
 *
 */
public enum HCISubscrStatus {

  @SerializedName("ACTIVE")
  ACTIVE("ACTIVE"),

  @SerializedName("DEACTIVATED_BY_USER")
  DEACTIVATED_BY_USER("DEACTIVATED_BY_USER"),

  @SerializedName("END_OF_MONITORING")
  END_OF_MONITORING("END_OF_MONITORING"),

  @SerializedName("EXPIRED")
  EXPIRED("EXPIRED"),

  @SerializedName("INACTIVE")
  INACTIVE("INACTIVE"),

  @SerializedName("INVALID")
  INVALID("INVALID"),

  @SerializedName("MONITORING")
  MONITORING("MONITORING"),

  @SerializedName("NOT_ACTIVE")
  NOT_ACTIVE("NOT_ACTIVE"),

  @SerializedName("NOT_MATCHING")
  NOT_MATCHING("NOT_MATCHING"),

  @SerializedName("SNOOZED_TODAY")
  SNOOZED_TODAY("SNOOZED_TODAY");

  private final String value;
  private static Map<String, HCISubscrStatus> constants = new HashMap<>();

  static {
    for (HCISubscrStatus c: HCISubscrStatus.values()) {
      constants.put(c.value, c);
    }
  }

  HCISubscrStatus(String value) {
    this.value = value;
  }

  /**
   * Case-sensitive: fromValue("SNOOZED_TODAY") returns SNOOZED_TODAY, but "snoozed_today" or null
   * throws IllegalArgumentException.
   */
  public static HCISubscrStatus fromValue(String value) {
    HCISubscrStatus enummed = constants.get(value);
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
