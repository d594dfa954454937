package de.talnolor.events;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Collection;

import app.events.EventGroupCheckListener;
import app.events.FilterBarClickListener;
import de.talnolor.android.R;
import de.talnolor.data.request.events.EventGroup;

/**
 * The event overview's category filter: a header showing the chosen event group that opens the
 * list of groups below it, one radio button per group plus one for all events (group id null).
 */
public class EventFilterBar extends LinearLayout {

    /** Told the id of the group chosen; null means all events. */
    public interface OnFilterChangeListener {
        void onFilterChanged(String category);
    }

    /** Told the title of the group chosen, and when the filter is closed. */
    public interface OnCategorySelectListener {
        void onClose();

        void onCategorySelected(String selectedTitle);
    }

    /**
     * The header with the chosen group's title; toggling it shows or hides the group list.
     */
    public class GroupSelector {
        public final TextView titleView;
        public final RadioGroup groupList;

        GroupSelector(TextView titleView, RadioGroup groupList) {
            this.titleView = titleView;
            this.groupList = groupList;
        }

        public void setSelectedText(String text) {
            titleView.setText(text);
            if (categorySelectListener != null) {
                categorySelectListener.onCategorySelected(text);
            }
        }

        public void toggle() {
            boolean open = groupList.getVisibility() != VISIBLE;
            groupList.setVisibility(open ? VISIBLE : GONE);
            if (!open && categorySelectListener != null) {
                categorySelectListener.onClose();
            }
        }
    }

    public final GroupSelector groupSelector;
    /** The id of the chosen group, null for all events. */
    public String selectedGroupId;
    public OnFilterChangeListener onFilterChangeListener;
    public OnCategorySelectListener categorySelectListener;

    public EventFilterBar(Context context) {
        this(context, null);
    }

    public EventFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.haf_view_event_filter_bar, this, true);
        TextView titleView = findViewById(R.id.event_filter_selected);
        RadioGroup groupList = findViewById(R.id.event_filter_groups);
        groupSelector = new GroupSelector(titleView, groupList);
        titleView.setOnClickListener(new FilterBarClickListener(this));
        groupList.setOnCheckedChangeListener(new EventGroupCheckListener(this));
        setEventGroups(null);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        onFilterChangeListener = listener;
    }

    public void setCategorySelectListener(OnCategorySelectListener listener) {
        categorySelectListener = listener;
    }

    /**
     * Builds one radio button per group after the one for all events and checks the button of
     * the chosen group (all events when that group is not among them).
     */
    public void setEventGroups(Collection<EventGroup> groups) {
        RadioGroup groupList = groupSelector.groupList;
        groupList.setOnCheckedChangeListener(null);
        groupList.removeAllViews();
        RadioButton checked = addGroupButton(groupList, null, getContext().getString(R.string.haf_events_all_groups));
        if (groups != null) {
            for (EventGroup group : groups) {
                RadioButton button = addGroupButton(groupList, group.getId(), group.getName());
                if (group.getId() != null && group.getId().equals(selectedGroupId)) {
                    checked = button;
                }
            }
        }
        groupList.check(checked.getId());
        groupSelector.titleView.setText(checked.getText());
        groupList.setOnCheckedChangeListener(new EventGroupCheckListener(this));
    }

    private static RadioButton addGroupButton(RadioGroup groupList, String groupId, String title) {
        RadioButton button = new RadioButton(groupList.getContext());
        button.setId(View.generateViewId());
        button.setText(title);
        button.setTag(R.id.tag_event_group_id, groupId);
        groupList.addView(button);
        return button;
    }
}
