/*
 * Turns a list of calendar events into RecyclerView rows, inserting a today header and a header
 * for later days at most once each, or a single empty-list message when there are no events. The
 * constructor builds the mixed items list once; getItemViewType maps each entry to a type code,
 * onCreateViewHolder picks a layout and holder for that code, and onBindViewHolder fills it.
 * Binding an event formats its start and end times, marks entries whose end falls on another
 * weekday and sets the shared note view. Tapping an event hides the current screen and opens a
 * location verification screen with the event's location text.
 */
package app.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.screen.CallbackHolder;
import app.screen.CalendarFragment;
import app.screen.LocationVerifyScreen;
import app.data.push.CalendarDate;
import app.display.TravelTextFormatter;
import app.locationsearch.LocationSearchCallback;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Holds three kinds of entries: the marker strings "header" and "headerTomorrow",
     * CalendarEvent objects, and the empty-list message string; getItemViewType tells them apart
     * with equals and instanceof.
     */
    public final ArrayList<Object> items;

    public final Context context;

    public final CalendarAdapter.EntryListener listener;

    /**
     * Shared text view outside the list, cleared in the constructor and set to the day-jump note
     * when any bound entry ends on a different weekday than it starts; binding never clears it
     * again.
     */
    public final TextView noteView;

    public CalendarAdapter(Context context, ArrayList<CalendarFragment.CalendarEvent> calendarEvents, CalendarAdapter.EntryListener listener, TextView descriptionView)
    {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
        this.noteView = descriptionView;
        this.noteView.setText("");
        // An empty event list yields a single message string, which maps to view type 3 and the
        // empty-row layout.
        if (calendarEvents.size() == 0)
        {
            this.items.add(this.context.getString(R.string.haf_calendar_empty_list));
        }
        else
        {
            // Each flag lets its header be inserted at most once: the today header before the
            // first event on the current day of the year, the later header before the first event
            // that is not.
            boolean firstEntry = true;
            boolean firstInAdvance = true;

            for (int i = 0; i < calendarEvents.size(); i++)
            {
                CalendarFragment.CalendarEvent currentEvent = calendarEvents.get(i);

                Calendar c = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c2.setTime(currentEvent.startDate);

                boolean sameDate = c.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);

                if (sameDate && firstEntry)
                {
                    this.items.add("header");
                    firstEntry = false;
                }

                // The later header goes in front of the first event whose day of the year differs
                // from today's.
                if (!sameDate && firstInAdvance)
                {
                    this.items.add("headerTomorrow");
                    firstInAdvance = false;
                }
                else if (i > 0)
                {
                    CalendarFragment.CalendarEvent lastEvent = calendarEvents.get(i - 1);

                    // Each start time is shifted to local time and cut to whole days since the epoch
                    // (86,400,000 ms per day) before subtracting. For example, 90,000,000 ms and
                    // 86,300,000 ms local give 1 - 0 = 1.
                    long currentLocal = currentEvent.startDate.getTime() + TimeZone.getDefault().getOffset(currentEvent.startDate.getTime());
                    long lastLocal = lastEvent.startDate.getTime() + TimeZone.getDefault().getOffset(lastEvent.startDate.getTime());
                    int days = (int) ((currentLocal / 86400000) - (lastLocal / 86400000));

                    if (days != 0 && firstInAdvance)  // day jump => add header
                    {
                        this.items.add("headerTomorrow");
                        firstInAdvance = false;
                    }
                }

                // Every event is added after any header inserted for it, so a header always sits
                // right before the event that triggered it.
                this.items.add(currentEvent);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type codes must match onCreateViewHolder: 0 today header, 4 later header, 2 event, and 3
        // for anything else, which here can only be the empty-list message.
        if (this.items.get(position).equals("header"))
        {
            return 0;
        }
        if (this.items.get(position).equals("headerTomorrow"))
        {
            return 4;
        }
        if (this.items.get(position) instanceof CalendarFragment.CalendarEvent)
        {
            return 2;
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Header texts are computed from the current clock at bind time, not from the events, so a
        // rebind after midnight shows the new day's dates.
        if (holder instanceof TodayHeaderViewHolder)
        {
            Date today = new Date();
            CalendarDate todayCalendarDate = new CalendarDate(today);

            ((TodayHeaderViewHolder) holder).headerTextView.setText(context.getString(R.string.haf_calendar_header_holder_title,
                    context.getString(de.talnolor.android.R.string.haf_date_today), TravelTextFormatter.formatDate(this.context, todayCalendarDate, true,
                            6)));
        }
        else if (holder instanceof TomorrowHeaderViewHolder)
        {
            Date today = new Date();
            // Tomorrow is taken as exactly 86,400,000 ms after now.
            Date tomorrow = new Date(today.getTime() + (86400000));
            CalendarDate tomorrowCalendarDate = new CalendarDate(tomorrow);

            ((TomorrowHeaderViewHolder) holder).headerTextView.setText(context.getString(R.string.haf_calendar_header_holder_title,
                    context.getString(de.talnolor.android.R.string.haf_date_tomorrow), TravelTextFormatter.formatDate(this.context, tomorrowCalendarDate,
                            true, 6)));
        }
        else if (holder instanceof EntryViewHolder)
        {
            CalendarFragment.CalendarEvent item = (CalendarFragment.CalendarEvent) items.get(position);
            // A null or empty title falls back to the no-title string.
            String entryTitle = (item.title == null || item.title.equals("")) ? this.context.getString(R.string.haf_calendar_no_title) : item.title;
//      Get rid of \r & \n in additional info -> create one-line-string
            String entrySubtitle = item.location.replace("\n", ", ").replace("\r", "");
            Date startDate = item.startDate;
            Date endDate = item.endDate;

//      Use format hh:mm -> add leading zero to same hour if necessary
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(startDate);
            // The locale is fixed so the padded digits do not follow the device locale's digit
            // set.
            String startHour = String.format(Locale.GERMANY, "%02d", calendarStart.get(Calendar.HOUR_OF_DAY));
            String startMinutes = String.format(Locale.GERMANY, "%02d", calendarStart.get(Calendar.MINUTE));

            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(endDate);
            String endHour = String.format(Locale.GERMANY, "%02d", calendarEnd.get(Calendar.HOUR_OF_DAY));
            String endMinutes = String.format(Locale.GERMANY, "%02d", calendarEnd.get(Calendar.MINUTE));

//      Check if hour jumps to the next day (e.g. 23:30-01:25) -> add asterisk!
            Calendar start = Calendar.getInstance();
            start.setTime(startDate);
            // Start and end are reduced to their day of week, 1 to 7, and any difference between
            // them marks the entry with an asterisk.
            int startDay = start.get(Calendar.DAY_OF_WEEK);

            Calendar end = Calendar.getInstance();
            end.setTime(endDate);
            int endDay = end.get(Calendar.DAY_OF_WEEK);

            String dateJump = "";

            if (startDay != endDay)
            {
                dateJump = "*";
            }

            ((EntryViewHolder) holder).titleView.setText(entryTitle);
            ((EntryViewHolder) holder).timeView.setText(this.context.getString(R.string.haf_calendar_entry_text, startHour, startMinutes, endHour,
                    endMinutes, dateJump));
            ((EntryViewHolder) holder).timeView.setContentDescription(this.context.getString(R.string.haf_descr_calendar_entry,
                            startHour, startMinutes, endHour, endMinutes, dateJump));
            ((EntryViewHolder) holder).subtitleView.setText(entrySubtitle);

            // The note is only set here, so once any bound entry crosses midnight the note stays
            // for the adapter's lifetime.
            if (dateJump.equals("*"))
            {
                this.noteView.setText(context.getString(R.string.haf_note_dayjump));
            }
        }
        else if (holder instanceof EmptyViewHolder)
        {
            ((EmptyViewHolder) holder).emptyTextView.setText(this.context.getString(R.string.haf_calendar_empty_list));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        // Each view type gets its own holder; both header types share one layout and differ only
        // in the text their holder receives when bound.
        if (viewType == 2)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(de.talnolor.android.R.layout.haf_view_calendar_entries, parent, false);
            return new CalendarAdapter.EntryViewHolder(view);
        }
        else if (viewType == 0)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(de.talnolor.android.R.layout.haf_view_calendar_header, parent, false);
            return new CalendarAdapter.TodayHeaderViewHolder(view);
        }
        else if (viewType == 4)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(de.talnolor.android.R.layout.haf_view_calendar_header, parent, false);
            return new CalendarAdapter.TomorrowHeaderViewHolder(view);
        }
        else
        {
            // Any other type, in practice 3, gets the empty-list row.
            view = LayoutInflater.from(parent.getContext()).inflate(de.talnolor.android.R.layout.haf_view_calendar_empty, parent, false);
            return new CalendarAdapter.EmptyViewHolder(view);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView emptyTextView;

        public EmptyViewHolder(View view)
        {
            super(view);
            this.emptyTextView = view.findViewById(R.id.text_calendar_list_empty);
        }
    }

    public static class TodayHeaderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView headerTextView;

        public TodayHeaderViewHolder(View view)
        {
            super(view);
            this.headerTextView = view.findViewById(R.id.text_header);
        }
    }

    public static class TomorrowHeaderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView headerTextView;

        public TomorrowHeaderViewHolder(View view)
        {
            super(view);
            this.headerTextView = view.findViewById(R.id.text_header);
        }
    }

    /**
     * Non-static so a click can reach the adapter's listener; each row registers itself as its own
     * click listener.
     */
    public class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public final TextView titleView;
        public final TextView timeView;
        public final TextView subtitleView;

        public EntryViewHolder(View itemView)
        {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.text_calendarentry_title);
            this.timeView = itemView.findViewById(R.id.text_calendarentry_time);
            this.subtitleView = itemView.findViewById(R.id.text_calendarentry_subtitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            CalendarAdapter.EntryListener listener = CalendarAdapter.this.listener;
            // The location text is read back from the subtitle view, the one-line form with line
            // breaks turned into commas.
            String locationText = this.subtitleView.getText().toString();
            // The listener must be a CallbackHolder whose owner fragment supplies the navigator
            // and location callback; any other EntryListener fails this cast.
            CalendarFragment fragment = ((CallbackHolder) listener).owner;
            ScreenNavigation navigation = (ScreenNavigation) fragment.getViewNavigator();
            // The current view is hidden before the verify screen is shown.
            navigation.hide();
            LocationVerifyScreen screen = new LocationVerifyScreen();
            Bundle bundle = new Bundle();
            if (locationText != null)
            {
                // let the user verify the event location
                Location location = new Location(locationText);
                location.setRefine(true);
                bundle.putString("LocationVerify.Location", location.getLocationAsString(true));
            }
            LocationSearchCallback locationResult = fragment.locationResult;
            if (locationResult != null)
            {
                // The fragment's result callback is passed on when present, so the opened screen
                // receives the same callback.
                bundle.putSerializable("LocationSearch.LocationResult", locationResult);
            }
            screen.setArguments(bundle);
            navigation.showView(screen, 7);
        }
    }

    /**
     * Empty marker interface; EntryViewHolder expects its implementation to also be a
     * CallbackHolder.
     */
    public interface EntryListener
    {

    }

}
