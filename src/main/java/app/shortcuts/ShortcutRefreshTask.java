/*
 * Rebuilds the app's dynamic launcher shortcuts from the ShortcutCandidate table on a background
 * thread. refreshShortcuts collects the ids of pinned shortcuts tagged as dynamic and prunes old
 * candidate rows other than those. It then reports an optional usage, disables pinned shortcuts
 * whose rows are gone and publishes the best candidates as dynamic shortcuts. Finally it refreshes
 * the pinned ones from their rows and stores which rows are now registered. Subclasses do their
 * own database work first and then call refreshShortcuts. onPostExecute finishes the broadcast
 * result if one was given.
 */
package app.shortcuts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Converters;
import app.data.push.EnumConverters;
import app.navigation.SettingsHolder;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ShortcutRefreshTask extends AsyncTask<Void, Void, Void> {

    /**
     * Must be a ShortcutDaoImpl: every query here casts it and uses its database directly.
     */
    public final ShortcutDao db;
    /**
     * Finished in onPostExecute, so a broadcast that started this task stays alive until the work
     * is done; null when no receiver is involved.
     */
    public final BroadcastReceiver.PendingResult pendingResult;
    /**
     * Held weakly so a pending task does not keep a Context alive; refreshShortcuts does nothing
     * once the reference has been cleared.
     */
    public final WeakReference<Context> contextRef;

    public ShortcutRefreshTask(Context context, ShortcutDao db, BroadcastReceiver.PendingResult pendingResult) {
        this.db = db;
        this.pendingResult = pendingResult;
        this.contextRef = new WeakReference<>(context);
    }

    // Builds the shortcut infos for the candidates, skipping those their type rejects
    public final List<ShortcutInfo> toShortcutInfos(Context context, List<? extends ShortcutCandidate> candidates) {
        List<ShortcutInfo> shortcutInfos = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(candidates, 10));
        for (ShortcutCandidate candidate : candidates) {
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, candidate.getSystemId())
                    .setRank(Integer.MAX_VALUE - candidate.getPriority());
            ShortcutInfo shortcutInfo;
            // The type's accept call may fill in the builder. A rejected candidate is stored as
            // null and dropped by the filter loop below, so the result can be shorter than the
            // input.
            if (candidate.getType().accept(context, candidate, builder)) {
                PersistableBundle extras = new PersistableBundle();
                // This tag lets later refreshes and ShortcutInitTask recognise pinned shortcuts
                // that came from here.
                extras.putBoolean("de.talnolor.shortcuts.type.dynamic", true);
                builder.setExtras(extras);
                shortcutInfo = builder.build();
            } else {
                shortcutInfo = null;
            }
            shortcutInfos.add(shortcutInfo);
        }
        List<ShortcutInfo> result = new ArrayList<>();
        for (ShortcutInfo shortcutInfo : shortcutInfos) {
            if (Objects.nonNull(shortcutInfo)) {
                result.add(shortcutInfo);
            }
        }
        return result;
    }

    @Override
    public Void doInBackground(Void... params) {
        refreshShortcuts(null);
        return null;
    }

    public final void refreshShortcuts(final ShortcutCandidate candidate) {

        // The setting defaults to false, so nothing is refreshed until it has been set to true.
        if (!SettingsHolder.instance.getBoolean("DYNAMIC_SHORTCUTS_ENABLED", false)) {
            return;
        }

        final Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 25) {
            return;
        }

        final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

        if (shortcutManager == null) {
            return;
        }

        // staleDynamicShortcuts below ends up holding the ids of every pinned shortcut tagged
        // dynamic. Those ids guard rows from pruning and choose which rows get updated.
        List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
        List<ShortcutInfo> dynamicPinnedShortcuts = new ArrayList<>();
        for (ShortcutInfo shortcutInfo : pinnedShortcuts) {
            PersistableBundle extras = shortcutInfo.getExtras();
            boolean predicateResult = extras != null && extras.getBoolean("de.talnolor.shortcuts.type.dynamic");
            if (predicateResult) {
                dynamicPinnedShortcuts.add(shortcutInfo);
            }
        }

        List<String> staleDynamicShortcuts = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(dynamicPinnedShortcuts, 10));
        for (ShortcutInfo shortcutInfo : dynamicPinnedShortcuts) {
            staleDynamicShortcuts.add(shortcutInfo.getId());
        }

        // Drop candidates unused for 60 days unless they are still pinned
        ShortcutDaoImpl deleteDao = (ShortcutDaoImpl) this.db;
        deleteDao.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = new StringBuilder();
        // lastUsage is in milliseconds, so the cutoff in seconds is multiplied by 1000, and rows
        // with NULL lastUsage fail the comparison and stay. With no pinned ids the list is empty,
        // which SQLite accepts and treats as excluding nothing, so every old row goes.
        _stringBuilder.append("DELETE FROM ShortcutCandidate WHERE lastUsage <   strftime('%s', 'now', '-60 days') * 1000 AND systemId NOT IN (");
        final int _inputSize = staleDynamicShortcuts.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = deleteDao.__db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : staleDynamicShortcuts) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        deleteDao.__db.beginTransaction();
        try {
            // The delete commits before the candidate rows are read below, so pruned rows can
            // never be published or kept.
            _stmt.executeUpdateDelete();
            deleteDao.__db.setTransactionSuccessful();
        } finally {
            deleteDao.__db.endTransaction();
        }

        if (candidate != null) {
            // Reported only when a candidate is passed in; this tells the launcher which shortcut
            // was used.
            shortcutManager.reportShortcutUsed(candidate.getSystemId());
        }

        List<ShortcutCandidate> preservedDynamicShortcuts;
        ShortcutDaoImpl queryDao = (ShortcutDaoImpl) this.db;
        StringBuilder _stringBuilder2 = new StringBuilder();
        _stringBuilder2.append("SELECT ");
        _stringBuilder2.append("*");
        // Loads the rows still present for the pinned ids. A pinned id may have no row if its
        // candidate was deleted elsewhere, for example by deleteByType or ShortcutDeleteTask.
        _stringBuilder2.append(" FROM ShortcutCandidate WHERE systemId IN (");
        final int _inputSize2 = staleDynamicShortcuts.size();
        StringUtil.appendPlaceholders(_stringBuilder2, _inputSize2);
        final String _sql2 = _stringBuilder2.append(")").toString();
        final int _argCount = 0 + _inputSize2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql2, _argCount);
        int _argIndex4 = 1;
        for (String _item : staleDynamicShortcuts) {
            if (_item == null) {
                _statement.bindNull(_argIndex4);
            } else {
                _statement.bindString(_argIndex4, _item);
            }
            _argIndex4 ++;
        }
        queryDao.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(queryDao.__db, _statement, false, null);
        try {
            final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
            final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfLastUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsage");
            final List<ShortcutCandidate> _result = new ArrayList<ShortcutCandidate>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ShortcutCandidate _item;
                final String _tmpSystemId;
                _tmpSystemId = _cursor.getString(_cursorIndexOfSystemId);
                final ShortcutType _tmpType;
                _tmpType = EnumConverters.stringToEnum(_cursor.getString(_cursorIndexOfType));
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                _item = new ShortcutCandidate(_tmpSystemId,_tmpType,_tmpKey);
                final String _tmpPayload;
                _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
                _item.setPayload(_tmpPayload);
                final boolean _tmpRegistered;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRegistered);
                _tmpRegistered = _tmp != 0;
                _item.setRegistered(_tmpRegistered);
                final int _tmpPriority;
                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                _item.setPriority(_tmpPriority);
                final Date _tmpLastUsage;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLastUsage)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfLastUsage);
                }
                _tmpLastUsage = Converters.dateFromTimestamp(_tmp_1);
                _item.setLastUsage(_tmpLastUsage);
                _result.add(_item);
            }
            preservedDynamicShortcuts = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        List<String> preservedDynamicShortcutsIds = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(preservedDynamicShortcuts, 10));
        for (ShortcutCandidate preserved : preservedDynamicShortcuts) {
            preservedDynamicShortcutsIds.add(preserved.getSystemId());
        }

        // Pinned ids without a row are disabled: with pinned ids A and B and only a row for A, B
        // is disabled.
        List<String> removedShortcutIds = new ArrayList<>();
        for (String id : staleDynamicShortcuts) {
            if (!preservedDynamicShortcutsIds.contains(id)) {
                removedShortcutIds.add(id);
            }
        }

        shortcutManager.disableShortcuts(removedShortcutIds);
        // setDynamicShortcuts replaces the whole dynamic set with at most four accepted
        // candidates. updateShortcuts then refreshes the pinned shortcuts from their stored rows.
        List<ShortcutCandidate> selectedShortcuts = ((ShortcutDaoImpl) this.db).getBestCandidates();
        shortcutManager.setDynamicShortcuts(toShortcutInfos(context, selectedShortcuts));
        shortcutManager.updateShortcuts(toShortcutInfos(context, preservedDynamicShortcuts));

        // The ids are read back from the manager, so candidates rejected by their type are not
        // counted as registered.
        List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
        List<String> dynamicShortcutsIds = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(dynamicShortcuts, 10));
        for (ShortcutInfo shortcutInfo : dynamicShortcuts) {
            dynamicShortcutsIds.add(shortcutInfo.getId());
        }

        // Mark exactly the candidates that are currently registered as dynamic shortcuts
        ShortcutDaoImpl updateDao = (ShortcutDaoImpl) this.db;
        updateDao.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder3 = new StringBuilder();
        // `systemId` IN (...) evaluates to 1 or 0 per row, so one statement sets registered on
        // every row. The next getBestCandidates call then gives the current shortcuts their
        // 50-point bonus.
        _stringBuilder3.append("UPDATE ShortcutCandidate SET registered = `systemId` IN (");
        final int _inputSize3 = dynamicShortcutsIds.size();
        StringUtil.appendPlaceholders(_stringBuilder3, _inputSize3);
        _stringBuilder3.append(")");
        final String _sql3 = _stringBuilder3.toString();
        final SupportSQLiteStatement _stmt3 = updateDao.__db.compileStatement(_sql3);
        int _argIndex6 = 1;
        for (String _item : dynamicShortcutsIds) {
            if (_item == null) {
                _stmt3.bindNull(_argIndex6);
            } else {
                _stmt3.bindString(_argIndex6, _item);
            }
            _argIndex6 ++;
        }
        updateDao.__db.beginTransaction();
        try {
            _stmt3.executeUpdateDelete();
            updateDao.__db.setTransactionSuccessful();
        } finally {
            updateDao.__db.endTransaction();
        }
    }

    @Override
    public void onPostExecute(final Void result) {
        super.onPostExecute(result);
        // Null for tasks not started from a broadcast, such as the ones ShortcutUpdater creates.
        if (pendingResult != null) {
            pendingResult.finish();
        }
    }
}
