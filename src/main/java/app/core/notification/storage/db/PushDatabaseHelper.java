package app.core.notification.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of the push channels (PushManager.getDatabase opens it through the one
 * instance): the table "channels", one row per channel as PushManager.fillChannelValues writes it
 * and readChannel reads it.
 */
public class PushDatabaseHelper extends SQLiteOpenHelper {
    public static PushDatabaseHelper instance;

    public PushDatabaseHelper(Context context) {
        super(context, "push_channels.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE channels (id TEXT PRIMARY KEY, name TEXT, address TEXT, active INTEGER,"
                + " type TEXT, subscription_types TEXT, language TEXT, options TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
