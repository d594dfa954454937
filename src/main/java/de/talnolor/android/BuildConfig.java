package de.talnolor.android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "de.talnolor.android.vasttrafik";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1000430;
  public static final String VERSION_NAME = "4.7.0 (43)";
  public static final int UI_TEST_ITERATIONS = 1;
  public static final String HCI_VERSION = "1.45";
  public static final String BUILD_JOB_VARIANT = "";
  public static final String BUILD_VERSION_LABEL = "Reseplanerare";
  public static final String BUILD_DEVELOP_INFO = "";
  public static final String BUILD_VERSION_LABEL_FULL = "Reseplanerare prod";
  public static final String BUILD_FLAVOR_NAME = "prod";
  public static final int TALNOLOR_VERSION_CODE = 1000430;
  public static final String BUILD_GIT_COMMIT = "39a0f04dca20191b83eadf06c3e73847aea188ff";
  public static final String TALNOLOR_VERSION_NAME = "4.7.0 (43)";
  public static final String BUILD_YEAR = "2021";
  public static final boolean HAS_WEAR = Boolean.parseBoolean("false");
}
