/*
 * Declares the Room database of shortcut candidates at schema version 1 without an exported
 * schema, with a shared instance field and the DAO getter Room implements.
 */
package de.talnolor.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.shortcuts.ShortcutDao;

import de.talnolor.shortcuts.ShortcutCandidate;

/**
 * The app's Room database "haf-room-database", holding the shortcut candidates.
 */
@Database(entities = {ShortcutCandidate.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public static AppDatabase instance;

    public abstract ShortcutDao getShortcutDao();
}
