package app.overview.model;

import android.content.Context;

/**
 * The settings a new option profile is made with (OverviewViewModel), read through the
 * application context they are given.
 */
public class AppSettings {
    public final Context context;

    public AppSettings(Context context) {
        this.context = context;
    }
}
