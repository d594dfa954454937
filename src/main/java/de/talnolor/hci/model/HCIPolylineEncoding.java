/*
 * Maps the wire codes DLT, GPA and N to enum constants and back. toString returns the code, and
 * fromValue looks it up in a table filled once from values(), throwing IllegalArgumentException
 * for an unknown code or null. HCIRequestConfig holds one of these as polyEnc.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIPolylineEncoding</p>
 *
 */
public enum HCIPolylineEncoding {

  @SerializedName("DLT")
  DLT("DLT"),

  @SerializedName("GPA")
  GPA("GPA"),

  @SerializedName("N")
  N("N");

  private final String value;
  private static Map<String, HCIPolylineEncoding> constants = new HashMap<>();

  static {
    for (HCIPolylineEncoding c: HCIPolylineEncoding.values()) {
      constants.put(c.value, c);
    }
  }

  HCIPolylineEncoding(String value) {
    this.value = value;
  }

  public static HCIPolylineEncoding fromValue(String value) {
    HCIPolylineEncoding enummed = constants.get(value);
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
