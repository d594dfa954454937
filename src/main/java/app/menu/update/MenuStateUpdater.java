/*
 * Computes two drawer flags from the Room databases and passes them to
 * TalnolorDrawerProvider.updateMenuState on the UI thread. The unseen flag is true when a
 * push_event row has a null timestamp or one earlier than its received value; otherwise it is true
 * when an event row has a null visitDate. The second of those queries only runs when the first
 * finds nothing. The push-content flag is true when push_event has any row at all.
 */
package app.menu.update;

import android.database.Cursor;

import app.push.abo2.AboRepository;
import app.push.abo2.PushAboDaoImpl;
import app.rss.RssDao;
import app.rss.RssRepository;

import de.talnolor.app.menu.TalnolorDrawerProvider;
import de.talnolor.utils.AppUtils;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class MenuStateUpdater implements Runnable {

    public final TalnolorDrawerProvider drawerProvider;

    @Override
    public final void run() {
        TalnolorDrawerProvider provider = this.drawerProvider;

        // push events that have not been seen yet
        PushAboDaoImpl pendingDao = (PushAboDaoImpl) AboRepository.getInstance().dao;
        // Acquired with zero bind arguments; release in the finally block returns it to Room's
        // pool after the cursor is closed.
        RoomSQLiteQuery pendingQuery = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT id FROM push_event WHERE timestamp IS null OR timestamp < received LIMIT 1)", 0);
        pendingDao.database.assertNotSuspendingTransaction();
        Cursor pendingCursor = DBUtil.query(pendingDao.database, pendingQuery, false, null);
        boolean hasPendingPushEvents;
        try {
            // EXISTS yields one row holding 0 or 1; a cursor with no row also counts as false.
            hasPendingPushEvents = pendingCursor.moveToFirst() && pendingCursor.getInt(0) != 0;
        } finally {
            pendingCursor.close();
            pendingQuery.release();
        }

        boolean hasUnseenEntries;
        if (hasPendingPushEvents) {
            hasUnseenEntries = true;
        } else {
            // events that were never visited
            RssDao rssDao = (RssDao) RssRepository.getInstance().rssDao;
            RoomSQLiteQuery unseenQuery = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM event WHERE visitDate IS NULL LIMIT 1)", 0);
            rssDao.database.assertNotSuspendingTransaction();
            Cursor unseenCursor = DBUtil.query(rssDao.database, unseenQuery, false, null);
            try {
                hasUnseenEntries = unseenCursor.moveToFirst() && unseenCursor.getInt(0) != 0;
            } finally {
                unseenCursor.close();
                unseenQuery.release();
            }
        }

        // any push event at all
        PushAboDaoImpl contentDao = (PushAboDaoImpl) AboRepository.getInstance().dao;
        RoomSQLiteQuery contentQuery = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM push_event LIMIT 1)", 0);
        contentDao.database.assertNotSuspendingTransaction();
        Cursor contentCursor = DBUtil.query(contentDao.database, contentQuery, false, null);
        boolean hasPushContent = false;
        try {
            if (contentCursor.moveToFirst() && contentCursor.getInt(0) != 0) {
                hasPushContent = true;
            }
        } finally {
            contentCursor.close();
            contentQuery.release();
        }

        // The lambda may capture only effectively final locals, and hasPushContent is reassigned,
        // so both flags are copied first.
        final boolean showPushContent = hasPushContent;
        final boolean showUnseen = hasUnseenEntries;
        // The first argument is the push-content flag and the second is the unseen flag.
        AppUtils.runOnUiThread(() -> provider.updateMenuState(showPushContent, showUnseen));
    }

    public MenuStateUpdater(TalnolorDrawerProvider drawerProvider) {
        this.drawerProvider = drawerProvider;
    }
}
