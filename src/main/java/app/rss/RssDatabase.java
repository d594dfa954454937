package app.rss;

import androidx.room.RoomDatabase;

/**
 * The Room database "haf-rss-database" that holds the RSS channels, their items and push events; built
 * by {@link RssRepository#init}, implemented in Room's generated form by RssDatabase_Impl.
 */
public abstract class RssDatabase extends RoomDatabase {

    public abstract RssStore getRssDao();
}
