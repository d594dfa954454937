/*
 * FileProvider subclass whose getAuthority reads the authority declared for this provider through
 * PackageManager; if the provider is not registered it logs the error and returns null, so callers
 * must handle null.
 */
package de.talnolor.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.FileProvider;

public class TalnolorFileProvider extends FileProvider {
    public static String getAuthority(Context context) {
        ComponentName cn = new ComponentName(context.getApplicationContext(), TalnolorFileProvider.class.getName());
        String ai = null;
        try {
            ai = context.getPackageManager().getProviderInfo(cn, 0).authority;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TalnolorFileProvider.class.getSimpleName(), "getAuthority: ", e);
        }
        return ai;
    }
}
