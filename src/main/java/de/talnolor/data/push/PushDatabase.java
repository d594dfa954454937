/*
 * Room database for push data that exposes its access object through getPushDao.
 * Companion.getInstance builds one shared instance lazily with double-checked locking: the
 * volatile field is read without a lock, and only when it is null does a thread lock the companion
 * and build the database.
 */
package de.talnolor.data.push;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.push.abo2.EventSource;
import app.push.abo2.RmsToDbMigration;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class PushDatabase extends RoomDatabase {

    public static final Companion companion = new Companion(null);

    public static volatile PushDatabase instance;

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}

        public final PushDatabase getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            PushDatabase instance = PushDatabase.instance;
            if (instance == null) {
                synchronized (this) {
                    // Re-read under the lock, since another thread may have built and stored the
                    // database while this one waited.
                    instance = PushDatabase.instance;
                    if (instance == null) {
                    // Built from the application context so the shared database does not keep the
                    // caller's context alive.
                    instance = Room
                        .databaseBuilder(
                            context.getApplicationContext(),
                            PushDatabase.class,
                            "haf-push-database")
                        .addCallback(new RmsToDbMigration())
                        .build();
                    PushDatabase.instance = instance;
                    }
                    Intrinsics.checkNotNullExpressionValue(instance, "Room.databaseBuilder(con…  .also { instance = it }");
                }
            }
            return instance;
        }
    }

    public abstract EventSource getPushDao();
}
