/*
 * Maps four wire codes, HYBRID, OFF, REALTIME and SERVER_DEFAULT, to enum constants and back.
 * toString returns the code, and fromValue looks it up in a table filled from values() in the
 * static block, throwing IllegalArgumentException when nothing matches. HCIRequestConfig holds one
 * of these as rtMode.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIRTMode</p>
 *
 */
public enum HCIRTMode {

  @SerializedName("HYBRID")
  HYBRID("HYBRID"),

  @SerializedName("OFF")
  OFF("OFF"),

  @SerializedName("REALTIME")
  REALTIME("REALTIME"),

  @SerializedName("SERVER_DEFAULT")
  SERVER_DEFAULT("SERVER_DEFAULT");

  private final String value;
  private static Map<String, HCIRTMode> constants = new HashMap<>();

  static {
    for (HCIRTMode c: HCIRTMode.values()) {
      constants.put(c.value, c);
    }
  }

  HCIRTMode(String value) {
    this.value = value;
  }

  public static HCIRTMode fromValue(String value) {
    HCIRTMode enummed = constants.get(value);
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
