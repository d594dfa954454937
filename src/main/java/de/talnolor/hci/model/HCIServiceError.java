/*
 * Enumerates string codes, named ones such as PARAMETER, PARSE, OK and CAPTCHA among numbered
 * OTHER_n constants, so a status value can be typed rather than kept as raw text. Each constant
 * stores its wire string. Gson maps JSON text to a constant through @SerializedName. In code,
 * fromValue does the same lookup through a static map that is built once when the enum class
 * loads, and toString gives the wire string back. Both directions go by the stored string, not by
 * name().
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIServiceError</p>
 *
 */
public enum HCIServiceError {

  /**
   * Every constant except H_9240 and H_FAILED uses its Java name as its wire string; keep that in
   * mind when adding entries.
   */
  @SerializedName("PARAMETER")
  PARAMETER("PARAMETER"),

  @SerializedName("OTHER_1")
  OTHER_1("OTHER_1"),

  @SerializedName("OTHER_2")
  OTHER_2("OTHER_2"),

  @SerializedName("OTHER_3")
  OTHER_3("OTHER_3"),

  @SerializedName("OTHER_4")
  OTHER_4("OTHER_4"),

  @SerializedName("OTHER_5")
  OTHER_5("OTHER_5"),

  @SerializedName("OTHER_6")
  OTHER_6("OTHER_6"),

  @SerializedName("OTHER_7")
  OTHER_7("OTHER_7"),

  @SerializedName("OTHER_8")
  OTHER_8("OTHER_8"),

  @SerializedName("PARSE")
  PARSE("PARSE"),

  @SerializedName("OTHER_10")
  OTHER_10("OTHER_10"),

  @SerializedName("OTHER_11")
  OTHER_11("OTHER_11"),

  @SerializedName("OTHER_12")
  OTHER_12("OTHER_12"),

  @SerializedName("OTHER_13")
  OTHER_13("OTHER_13"),

  @SerializedName("FAIL")
  FAIL("FAIL"),

  @SerializedName("OTHER_15")
  OTHER_15("OTHER_15"),

  @SerializedName("OTHER_16")
  OTHER_16("OTHER_16"),

  @SerializedName("OTHER_17")
  OTHER_17("OTHER_17"),

  @SerializedName("OTHER_18")
  OTHER_18("OTHER_18"),

  @SerializedName("OTHER_19")
  OTHER_19("OTHER_19"),

  @SerializedName("OTHER_20")
  OTHER_20("OTHER_20"),

  @SerializedName("OTHER_21")
  OTHER_21("OTHER_21"),

  @SerializedName("OTHER_22")
  OTHER_22("OTHER_22"),

  @SerializedName("OTHER_23")
  OTHER_23("OTHER_23"),

  @SerializedName("OTHER_24")
  OTHER_24("OTHER_24"),

  @SerializedName("OTHER_25")
  OTHER_25("OTHER_25"),

  @SerializedName("OTHER_26")
  OTHER_26("OTHER_26"),

  @SerializedName("OTHER_27")
  OTHER_27("OTHER_27"),

  @SerializedName("OTHER_28")
  OTHER_28("OTHER_28"),

  @SerializedName("OTHER_29")
  OTHER_29("OTHER_29"),

  @SerializedName("LOCATION")
  LOCATION("LOCATION"),

  @SerializedName("OTHER_31")
  OTHER_31("OTHER_31"),

  @SerializedName("OTHER_32")
  OTHER_32("OTHER_32"),

  @SerializedName("OTHER_33")
  OTHER_33("OTHER_33"),

  @SerializedName("OTHER_34")
  OTHER_34("OTHER_34"),

  @SerializedName("OTHER_35")
  OTHER_35("OTHER_35"),

  @SerializedName("OTHER_36")
  OTHER_36("OTHER_36"),

  @SerializedName("OTHER_37")
  OTHER_37("OTHER_37"),

  @SerializedName("OTHER_38")
  OTHER_38("OTHER_38"),

  @SerializedName("OTHER_39")
  OTHER_39("OTHER_39"),

  @SerializedName("OTHER_40")
  OTHER_40("OTHER_40"),

  @SerializedName("OTHER_41")
  OTHER_41("OTHER_41"),

  @SerializedName("OTHER_42")
  OTHER_42("OTHER_42"),

  @SerializedName("OTHER_43")
  OTHER_43("OTHER_43"),

  @SerializedName("OTHER_44")
  OTHER_44("OTHER_44"),

  @SerializedName("OTHER_45")
  OTHER_45("OTHER_45"),

  @SerializedName("OTHER_46")
  OTHER_46("OTHER_46"),

  @SerializedName("OTHER_47")
  OTHER_47("OTHER_47"),

  @SerializedName("OTHER_48")
  OTHER_48("OTHER_48"),

  @SerializedName("OTHER_49")
  OTHER_49("OTHER_49"),

  @SerializedName("OTHER_50")
  OTHER_50("OTHER_50"),

  @SerializedName("OTHER_51")
  OTHER_51("OTHER_51"),

  @SerializedName("OTHER_52")
  OTHER_52("OTHER_52"),

  @SerializedName("CAPTCHA")
  CAPTCHA("CAPTCHA"),

  @SerializedName("OTHER_54")
  OTHER_54("OTHER_54"),

  @SerializedName("OTHER_55")
  OTHER_55("OTHER_55"),

  @SerializedName("OTHER_56")
  OTHER_56("OTHER_56"),

  @SerializedName("OTHER_57")
  OTHER_57("OTHER_57"),

  @SerializedName("OTHER_58")
  OTHER_58("OTHER_58"),

  @SerializedName("LOCATIONS_TOO_CLOSE")
  LOCATIONS_TOO_CLOSE("LOCATIONS_TOO_CLOSE"),

  @SerializedName("SOT_EARLY")
  SOT_EARLY("SOT_EARLY"),

  @SerializedName("SOT_LATE")
  SOT_LATE("SOT_LATE"),

  @SerializedName("OTHER_62")
  OTHER_62("OTHER_62"),

  @SerializedName("OTHER_63")
  OTHER_63("OTHER_63"),

  @SerializedName("OTHER_64")
  OTHER_64("OTHER_64"),

  @SerializedName("MEMORY")
  MEMORY("MEMORY"),

  @SerializedName("METHOD_NA")
  METHOD_NA("METHOD_NA"),

  @SerializedName("OTHER_67")
  OTHER_67("OTHER_67"),

  @SerializedName("COMMUNICATION")
  COMMUNICATION("COMMUNICATION"),

  @SerializedName("OTHER_69")
  OTHER_69("OTHER_69"),

  @SerializedName("OTHER_70")
  OTHER_70("OTHER_70"),

  /**
   * OK is a member like any other, so holding an HCIServiceError value does not by itself mean a
   * failure.
   */
  @SerializedName("OK")
  OK("OK"),

  @SerializedName("OTHER_72")
  OTHER_72("OTHER_72"),

  @SerializedName("OTHER_73")
  OTHER_73("OTHER_73"),

  @SerializedName("OTHER_74")
  OTHER_74("OTHER_74"),

  @SerializedName("PLANRT_TOO_OLD")
  PLANRT_TOO_OLD("PLANRT_TOO_OLD"),

  @SerializedName("OTHER_76")
  OTHER_76("OTHER_76"),

  @SerializedName("OTHER_77")
  OTHER_77("OTHER_77"),

  @SerializedName("OTHER_78")
  OTHER_78("OTHER_78"),

  @SerializedName("OTHER_79")
  OTHER_79("OTHER_79"),

  /**
   * A Java name may not start with a digit, so this constant is H_9240 while its wire string stays
   * H9240; fromValue("H9240") finds it and fromValue("H_9240") throws.
   */
  @SerializedName("H9240")
  H_9240("H9240"),

  /**
   * Here too the wire string is HFAILED, without the underscore the Java name has, and toString
   * returns HFAILED.
   */
  @SerializedName("HFAILED")
  H_FAILED("HFAILED"),

  @SerializedName("OTHER_82")
  OTHER_82("OTHER_82"),

  @SerializedName("OTHER_83")
  OTHER_83("OTHER_83"),

  @SerializedName("OTHER_84")
  OTHER_84("OTHER_84"),

  @SerializedName("OTHER_85")
  OTHER_85("OTHER_85"),

  @SerializedName("OTHER_86")
  OTHER_86("OTHER_86"),

  @SerializedName("OTHER_87")
  OTHER_87("OTHER_87"),

  @SerializedName("OTHER_88")
  OTHER_88("OTHER_88"),

  @SerializedName("SOT_AFTER_ARRIVAL")
  SOT_AFTER_ARRIVAL("SOT_AFTER_ARRIVAL"),

  @SerializedName("SOT_BEFORE_START")
  SOT_BEFORE_START("SOT_BEFORE_START"),

  @SerializedName("SOT_TRAIN_CANCELLED")
  SOT_TRAIN_CANCELLED("SOT_TRAIN_CANCELLED"),

  @SerializedName("OTHER_92")
  OTHER_92("OTHER_92"),

  @SerializedName("OTHER_93")
  OTHER_93("OTHER_93"),

  @SerializedName("OTHER_94")
  OTHER_94("OTHER_94"),

  @SerializedName("OTHER_95")
  OTHER_95("OTHER_95");

  /**
   * Wire string for this constant, fixed at construction; toString and the lookup map both key on
   * it.
   */
  private final String value;
  /**
   * Maps each wire string to its constant. It is private, written only by the static block below
   * and then only read by fromValue. It must be declared above that block, because a static
   * initializer cannot use a static field declared later in the text.
   */
  private static Map<String, HCIServiceError> constants = new HashMap<>();

  static {
    // Runs after all constants exist, because enum constants are initialised first, in text order,
    // and an enum constructor may not touch this map itself. If two constants shared a wire
    // string, the later one in declaration order would overwrite the earlier.
    for (HCIServiceError c: HCIServiceError.values()) {
      constants.put(c.value, c);
    }
  }

  HCIServiceError(String value) {
    this.value = value;
  }

  /**
   * Turns a wire string into its constant by an exact, case-sensitive map lookup; "PARSE" returns
   * PARSE, while "parse", "H_9240" or an unknown code throws.
   */
  public static HCIServiceError fromValue(String value) {
    HCIServiceError enummed = constants.get(value);
    // A null argument also lands here, since the map holds no null key, and the exception message
    // is then the text null.
    if (enummed == null) {
      throw new IllegalArgumentException(value);
    }
    return enummed;
  }

  /**
   * Returns the wire string rather than the constant's name, so H_FAILED prints as HFAILED, and
   * string concatenation or logging shows the wire form.
   */
  @Override
  public String toString() {
    return this.value;
  }

}
