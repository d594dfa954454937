/*
 * Lists the error kinds a subscription call can report, each tied to a string equal to its
 * constant name. SerializedName gives Gson the same string for JSON, and fromValue maps a string
 * back through a lookup map built once when the enum loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCISubscrError</p>
 *
 */
public enum HCISubscrError {

  @SerializedName("INTERNAL")
  INTERNAL("INTERNAL"),

  @SerializedName("NO_SUCH_CHANNEL")
  NO_SUCH_CHANNEL("NO_SUCH_CHANNEL"),

  @SerializedName("NO_SUCH_SUBSCRIPTION")
  NO_SUCH_SUBSCRIPTION("NO_SUCH_SUBSCRIPTION"),

  @SerializedName("NO_SUCH_USER")
  NO_SUCH_USER("NO_SUCH_USER");

  private final String value;
  private static Map<String, HCISubscrError> constants = new HashMap<>();

  static {
    // Filled in a static block because an enum constructor may not touch a non-constant static
    // field such as this map; if two constants shared a value, the later one would win.
    for (HCISubscrError c: HCISubscrError.values()) {
      constants.put(c.value, c);
    }
  }

  HCISubscrError(String value) {
    this.value = value;
  }

  /**
   * Exact, case-sensitive lookup: fromValue("NO_SUCH_USER") returns NO_SUCH_USER, while
   * "no_such_user" or null finds nothing and throws IllegalArgumentException.
   */
  public static HCISubscrError fromValue(String value) {
    HCISubscrError enummed = constants.get(value);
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
