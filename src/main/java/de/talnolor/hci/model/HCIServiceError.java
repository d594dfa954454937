package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIServiceError</p>
 *
 */
public enum HCIServiceError {

  @SerializedName("OK")
  OK("OK"),

  @SerializedName("CGI_READ_FAILED")
  CGI_READ_FAILED("CGI_READ_FAILED"),

  @SerializedName("CGI_NO_SERVER")
  CGI_NO_SERVER("CGI_NO_SERVER"),

  @SerializedName("PARSE")
  PARSE("PARSE"),

  @SerializedName("FAIL")
  FAIL("FAIL"),

  @SerializedName("H890")
  H890("H890"),

  @SerializedName("LOCATION")
  LOCATION("LOCATION"),

  @SerializedName("NO_MATCH")
  NO_MATCH("NO_MATCH"),

  @SerializedName("SQ_INVALID")
  SQ_INVALID("SQ_INVALID");

  private final String value;
  private static Map<String, HCIServiceError> constants = new HashMap<>();

  static {
    for (HCIServiceError c: HCIServiceError.values()) {
      constants.put(c.value, c);
    }
  }

  HCIServiceError(String value) {
    this.value = value;
  }

  public static HCIServiceError fromValue(String value) {
    HCIServiceError enummed = constants.get(value);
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
