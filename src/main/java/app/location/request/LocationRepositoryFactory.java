/*
 * Chooses the location repository from app preferences: RMS online mode yields a
 * KernelLocationRepository, and otherwise createStub's HciLocationRepository is returned.
 */
package app.location.request;

import android.content.Context;

import app.navigation.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class LocationRepositoryFactory {
    public static final LocationRepository createStub(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new HciLocationRepository(context);
    }

    public static final LocationRepository createRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The setting is read on each call, so a changed mode only affects repositories created
        // afterwards.
        AppPreferences appPreferences = AppPreferences.getInstance();
        Intrinsics.checkNotNullExpressionValue(appPreferences, "Settings.getInstance()");
        if (appPreferences.isRmsOnlineMode()) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new KernelLocationRepository(context);
        }
        return createStub(context);
    }
}
