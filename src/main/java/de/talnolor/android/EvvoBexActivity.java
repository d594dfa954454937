package de.talnolor.android;

import android.content.Intent;

import app.evvobex.TariffFilterString;
import app.tasks.EvvoBexRunnable;
import de.talnolor.app.menu.navigationactions.EvvoBex;
import de.talnolor.main.TalnolorApp;
import de.talnolor.utils.AppUtils;

/**
 * Launched with ACTION_EVVOBEX, it starts the tariff search directly. It also suppresses the
 * start screen and screen restoration so they do not replace the search.
 */
public class EvvoBexActivity extends TalnolorApp {

    @Override
    public boolean handleStartIntent() {
        Intent intent = getIntent();
        if ((intent != null) && (intent.getAction() != null) && "de.talnolor.android.ACTION_EVVOBEX".equals(intent.getAction())) {
            // The extra may be absent, in which case TariffFilterString receives null.
            String connectionFilterString = intent.getStringExtra("de.talnolor.android.EXTRA_TARIFF_FILTER");
            TariffFilterString connectionFilter = new TariffFilterString(connectionFilterString);

            // The navigation action is set before the search task is queued.
            navigation.currentStack = EvvoBex.INSTANCE;

            AppUtils.executeTask(new EvvoBexRunnable(this, connectionFilter));
            return true;
        }
        // Any other intent is left to the default start handling.
        return false;
    }

    @Override
    public boolean shouldShowStartScreen() {
        return isNotEvvoBexIntent();
    }

    @Override
    public boolean shouldRestoreScreens() {
        return isNotEvvoBexIntent();
    }

    /**
     * This is true for a null intent and for any other action, including a null one.
     */
    public final boolean isNotEvvoBexIntent() {
        Intent intent = getIntent();
        return intent == null || !"de.talnolor.android.ACTION_EVVOBEX".equals(intent.getAction());
    }


}
