/*
 * Reacts to a new radio choice in the event filter bar. It shows the button's label in the group
 * selector, stores the button's group id tag as the selected group and notifies the filter
 * listener.
 */
package app.events;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.talnolor.android.events.R;
import de.talnolor.events.EventFilterBar;

public final class EventGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final EventFilterBar filterBar;

    public EventGroupCheckListener(EventFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = group.findViewById(checkedId);
        Object groupId = button.getTag(R.id.tag_event_group_id);

        filterBar.groupSelector.setSelectedText(button.getText().toString());
        // A button without a group id tag clears the filter by setting the selection to null.
        filterBar.selectedGroupId = (groupId == null) ? null : groupId.toString();

        if (filterBar.onFilterChangeListener != null) {
            filterBar.onFilterChangeListener.onFilterChanged(filterBar.selectedGroupId);
        }
    }
}
