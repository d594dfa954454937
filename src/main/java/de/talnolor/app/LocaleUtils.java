/*
 * Picks the app's locale by matching the configured LANGS against the system locales, makes it the
 * JVM default and applies it to a context's resources. initSystemLanguages must run before
 * setupLocale, otherwise setupLocale throws.
 */
package de.talnolor.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import app.coroutine.util.CoroutineUtils;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

public final class LocaleUtils {
  public static final LocaleUtils INSTANCE = new LocaleUtils();
  /**
   * Held apart from any context, because setupLocale overwrites the resources' configuration and
   * rereading it would return the app's own choice.
   */
  public static LocaleListCompat systemLanguagesWithRegion;

  public static final void initSystemLanguages(Configuration configuration) {
    systemLanguagesWithRegion = ConfigurationCompat.getLocales(configuration);
  }

  public static final Context setupLocale(Context context) {
    Locale localeToSet;

    final String[] langs = MainConfig.instance.getStringArray("LANGS", "");
    LocaleListCompat systemLocales2 = systemLanguagesWithRegion;
    String str = null;
    if (systemLocales2 != null) {
      localeToSet = systemLocales2.getFirstMatch(langs);
    } else {
      // Reached only when initSystemLanguages has not run yet.
      Intrinsics.throwUninitializedPropertyAccessException("systemLanguagesWithRegion");
      throw null;
    }

    // Fall back to the available locales if "en" matched without being a configured language
    if (CoroutineUtils.indexOf(langs, "en") < 0 && Intrinsics.areEqual(localeToSet != null ? localeToSet.getLanguage() : str, "en")) {
      Locale[] availableLocales = Locale.getAvailableLocales();
      LocaleListCompat systemLanguages = LocaleListCompat.create(Arrays.copyOf(availableLocales, availableLocales.length));
      localeToSet = systemLanguages.getFirstMatch(langs);
    }
    if (localeToSet != null) {
      Locale.setDefault(localeToSet);

      Resources resources = context.getResources();
      int sdkInt = Build.VERSION.SDK_INT;

      Locale currentLocale;
      if (sdkInt >= 24) {
        Configuration configuration = resources.getConfiguration();
        currentLocale = configuration.getLocales().get(0);
      } else {
        currentLocale = resources.getConfiguration().locale;
      }

      // The chosen locale is already applied, so the context is returned without a wrapper.
      if (Intrinsics.areEqual(currentLocale, localeToSet)) {
        return context;
      }

      // Copies the current configuration so only the locale changes; the passed context's
      // resources are updated in place and the wrapper serves resources from a configuration
      // context built from the same config.
      Configuration updatedConfig = new Configuration(resources.getConfiguration());
      updatedConfig.setLocale(localeToSet);
      resources.updateConfiguration(updatedConfig, resources.getDisplayMetrics());
      return new LocaleConfigContext(context, updatedConfig, context);
    }

    // No match at all: the context and the default locale stay as they were.
    return context;
  }
}
