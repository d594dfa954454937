package app.widget2;

import de.talnolor.android.TalnolorWidgetProvider;

/**
 * A second widget provider class whose behavior is entirely inherited from TalnolorWidgetProvider.
 */
public class SecondaryWidgetProvider extends TalnolorWidgetProvider {
}
