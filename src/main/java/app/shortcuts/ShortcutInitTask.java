/*
 * Brings the launcher's dynamic shortcuts in line with settings and feature flags on a background
 * thread. With the DYNAMIC_SHORTCUTS_ENABLED setting off, it removes every dynamic shortcut,
 * disables pinned ones tagged as dynamic, and stops. Otherwise it deletes candidate rows of types
 * whose feature is switched off or whose calls are prevented. It then calls the inherited
 * refreshShortcuts only if a row was deleted, or if the launcher shows no dynamic shortcuts while
 * candidates exist.
 */
package app.shortcuts;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.PersistableBundle;

import app.coroutine.util.CoroutineUtils;
import app.navigation.SettingsHolder;

import de.talnolor.app.MainConfig;
import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ShortcutInitTask extends ShortcutRefreshTask {

    public ShortcutInitTask(Context context, ShortcutDao db) {
        super(context, db, null);
    }

    @Override
    public Void doInBackground(Void... params) {
        Context context = contextRef.get();
        if (context != null) {
            // ShortcutManager exists only from API level 25, so older devices stop here before it
            // is looked up.
            if (Build.VERSION.SDK_INT < 25) {
                return null;
            }

            final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {

                SettingsHolder settings = SettingsHolder.instance;

                if (!settings.getBoolean("DYNAMIC_SHORTCUTS_ENABLED", false)) {
                    // The app cannot remove pinned shortcuts, only disable them, so pinned ones
                    // carrying the dynamic extra set by toShortcutInfos are disabled separately.
                    shortcutManager.removeAllDynamicShortcuts();

                    List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                    Collection<ShortcutInfo> dynamicPinnedShortcuts = new ArrayList<>();
                    for (ShortcutInfo shortcutInfo : pinnedShortcuts) {
                        PersistableBundle extras = shortcutInfo.getExtras();
                        boolean predicateResult = extras != null ? extras.getBoolean("de.talnolor.shortcuts.type.dynamic") : false;
                        if (predicateResult) {
                            dynamicPinnedShortcuts.add(shortcutInfo);
                        }
                    }

                    List<String> toDisable = new ArrayList<>(
                            CoroutineUtils.collectionSizeOrDefault(dynamicPinnedShortcuts, 10));

                    for (ShortcutInfo shortcutInfo : dynamicPinnedShortcuts) {
                        toDisable.add(shortcutInfo.getId());
                    }

                    shortcutManager.disableShortcuts(toDisable);
                    return null;
                }

                // Covers a launcher with no dynamic shortcuts while the database still holds
                // candidates: a refresh then publishes them.
                boolean pinUpdateSuggested = false;
                if (shortcutManager.getDynamicShortcuts().isEmpty()) {
                    Collection<ShortcutCandidate> bestCandidates = ((ShortcutDaoImpl) this.db).getBestCandidates();
                    if (!bestCandidates.isEmpty()) {
                        pinUpdateSuggested = true;
                    }
                }

                boolean cleanUpdateSuggested = false;
                MainConfig mainConfig = MainConfig.instance;
                if (!mainConfig.isRalneVikEnabled()) {
                    // deleteByType returns a row count; any count above zero means shortcuts may
                    // now point at removed candidates, so a refresh is needed.
                    cleanUpdateSuggested = ((ShortcutDaoImpl) this.db).deleteByType(ShortcutType.TAKE_ME_THERE) > 0;
                }

                boolean stationTableCleaned = false;
                mainConfig = MainConfig.instance;
                if (mainConfig.isStationTableCallPrevented()) {
                    stationTableCleaned = ((ShortcutDaoImpl) this.db).deleteByType(ShortcutType.STATION_TABLE) > 0;
                }

                cleanUpdateSuggested |= stationTableCleaned;
                boolean connectionCleaned = false;
                mainConfig = MainConfig.instance;
                if (mainConfig.isTripSearchCallPrevented()) {
                    connectionCleaned = ((ShortcutDaoImpl) this.db).deleteByType(ShortcutType.CONNECTION) > 0;
                }

                cleanUpdateSuggested |= connectionCleaned;
                // refreshShortcuts repeats the setting, context, API level and manager checks
                // before it touches anything.
                if (cleanUpdateSuggested || pinUpdateSuggested) {
                    refreshShortcuts((ShortcutCandidate) null);
                }
            }
        }

        return null;
    }
}
