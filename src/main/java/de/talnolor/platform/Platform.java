package de.talnolor.platform;

/**
 * The device service platform the app runs on; it decides which map styles and push services the
 * app can use.
 */
public enum Platform {
    GOOGLE,
    HUAWEI
}
