/*
 * Sets the title and takes the location callback from the arguments when attached, builds the list
 * and note views, and asks for the calendar permission on every resume. loadCalendarEvents then
 * queries calendar instances for a time window, keeps those with a location, sorts them by start,
 * and hands them to a CalendarAdapter along with a CallbackHolder for this screen and the note
 * view. It needs onCreateView to have run first, because it returns early while listView is null.
 */
package app.screen;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.locationsearch.LocationSearchCallback;
import app.permission.CalendarPermissionChecker;
import app.permission.PermissionRequester;
import app.ui.base.ScreenFragment;
import app.ui.list.CalendarAdapter;

import de.talnolor.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The location search's calendar input: lists the events of the device's calendar from now to the
 * end of tomorrow that name a place; picking one lets the user verify that place as the location
 * (CalendarAdapter). The calendar is read once the permission is granted.
 */
public class CalendarFragment extends ScreenFragment {

    /** An event of the calendar. */
    public static class CalendarEvent {
        public String title;
        public String location;
        public Date startDate;
        public Date endDate;
    }

    public LocationSearchCallback locationResult;
    public RecyclerView listView;
    public TextView noteView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitle(context.getString(de.talnolor.common.R.string.haf_locationadapter_calendar_location));
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing or differently typed value under this key leaves locationResult null.
            Serializable result = arguments.getSerializable("LocationSearch.LocationResult");
            if (result instanceof LocationSearchCallback) {
                locationResult = (LocationSearchCallback) result;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_calendar, container, false);
        listView = view.findViewById(R.id.list_calendar_entries);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        noteView = view.findViewById(R.id.text_calendar_note);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new requester is built on each resume, so the permission is checked again every time
        // the screen returns.
        new PermissionRequester(this, new CalendarPermissionChecker(requireContext()), null, new ProfileChangeListener(this)).request();
    }

    /** Reads the events and shows them; events without a place are left out. */
    public void loadCalendarEvents(Context context) {
        // A call that comes before onCreateView has set listView, or that has no context, reads
        // nothing and leaves the list without an adapter.
        if (context == null || listView == null) {
            return;
        }
        // The window ends tomorrow at 23:59:59 local time, with the current milliseconds kept. For
        // example, at 10:00 on a Monday it ends Tuesday at 23:59:59.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, 1);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        ArrayList<CalendarEvent> events = new ArrayList<>();
        // The order of this projection fixes the column indexes 0 to 3 that are read below.
        String[] projection = {CalendarContract.Instances.TITLE, CalendarContract.Instances.EVENT_LOCATION,
                CalendarContract.Instances.BEGIN, CalendarContract.Instances.END};
        // Try-with-resources closes the cursor even when a read throws.
        try (Cursor cursor = CalendarContract.Instances.query(context.getContentResolver(), projection,
                System.currentTimeMillis(), end.getTimeInMillis())) {
            while (cursor != null && cursor.moveToNext()) {
                CalendarEvent event = new CalendarEvent();
                event.title = cursor.getString(0);
                event.location = cursor.getString(1);
                event.startDate = new Date(cursor.getLong(2));
                event.endDate = new Date(cursor.getLong(3));
                if (!TextUtils.isEmpty(event.location)) {
                    events.add(event);
                }
            }
        } catch (SecurityException e) {
            // the permission was taken back: the list stays empty
        }
        // List.sort is stable, so events with equal starts keep their query order.
        events.sort((a, b) -> a.startDate.compareTo(b.startDate));
        // Each call sets a new adapter, even when the list is empty.
        listView.setAdapter(new CalendarAdapter(context, events, new CallbackHolder(this), noteView));
    }
}
