/*
 * Turns a connection search or station board request into an ACTION_VIEW intent for TalnolorApp.
 * The request travels as a query string in the extras, alongside the time and search flags and,
 * when set, the dynamic shortcut key and type. getName returns the start location name of
 * whichever request sourceType names.
 */
package app.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.conn.search.ConnectionRequestParams;
import app.kernel.RequestParams;
import app.stationtable.request.WellaLinConfig;

import de.talnolor.main.TalnolorApp;

/**
 * Data for the intent a launcher shortcut fires; each constructor sets exactly one of connectionParams and
 * stationTableConfig.
 */
public class ShortcutLaunchData {
    // 1: station board, 2: connection search
    public final int sourceType;
    public ConnectionRequestParams connectionParams;
    public WellaLinConfig stationTableConfig;
    /**
     * These flags and the dynamic fields are mutable and must be set before createIntent is called
     * to reach the extras.
     */
    public boolean timeRequested;
    public boolean searchRequested;
    public String dynamicKey;
    public String dynamicType;

    public ShortcutLaunchData(ConnectionRequestParams connectionParams) {
        this.connectionParams = connectionParams;
        this.sourceType = 2;
    }

    public ShortcutLaunchData(WellaLinConfig stationTableConfig) {
        this.stationTableConfig = stationTableConfig;
        sourceType = 1;
    }

    public Intent createIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, TalnolorApp.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With SINGLE_TOP, an instance already at the top of the task receives the intent rather
        // than a new one being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle extras = new Bundle();
        // The source follows whether connectionParams is set, not sourceType; with neither set,
        // toQueryString is called on null.
        extras.putInt("de.talnolor.android.source", connectionParams != null ? 2 : 1);

        RequestParams requestParams = connectionParams != null ? connectionParams : stationTableConfig;
        extras.putString("de.talnolor.android.requestdata", requestParams.toQueryString());
        extras.putBoolean("de.talnolor.android.time", timeRequested);
        extras.putBoolean("de.talnolor.android.search", searchRequested);
        // The key and type are added only as a pair; if either is null, neither is written.
        if (dynamicType != null && dynamicKey != null) {
            extras.putString("de.talnolor.android.dynamicshortcut.key", dynamicKey);
            extras.putString("de.talnolor.android.dynamicshortcut.type", dynamicType);
        }

        intent.putExtras(extras);
        return intent;
    }

    public String getName() {
        switch(sourceType) {
            case 1:
                // Requires the start location of the config named by sourceType to be non-null.
                return stationTableConfig.startLocation.getName();
            case 2:
                return connectionParams.startLocation.getName();
            default:
                return "";
        }
    }
}
