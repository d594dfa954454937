package app.widget2;

import de.talnolor.android.TalnolorWidgetProvider;

/**
 * Widget provider entry point with no code of its own; all behavior comes from
 * TalnolorWidgetProvider.
 */
public class MainWidgetProvider extends TalnolorWidgetProvider {
}
