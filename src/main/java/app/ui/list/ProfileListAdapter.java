/*
 * Lists saved profiles behind a leading "none" row, each row showing the profile name and a
 * summary of its request options. Position 0 always stands for no profile, and positions from 1
 * map to items shifted by one. Clicks, long clicks and swipes go to listeners passed in, which
 * find the row's profile through the view's tag.
 */
package app.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.display.ConnectionOptionsSummary;
import app.navigation.TalnolorConfig;
import app.core.storage.profile.Profile;

import de.talnolor.common.R;
import de.talnolor.ui.view.HorizontalSwipeLayout;
import de.talnolor.ui.view.OptionDescriptionView;

import java.util.Collections;
import java.util.List;

public class ProfileListAdapter extends BaseAdapter
{

    public static class ProfileViewHolder
    {
        public TextView nameView;
        public TextView descriptionView;
        public HorizontalSwipeLayout swipeLayout;
    }

    public Context context;
    public String noNameLabel;

    /**
     * Starts empty and is replaced from outside; an empty list gives no rows at all, not even the
     * none row.
     */
    public List<Profile> items = Collections.emptyList();

    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    public HorizontalSwipeLayout.SwipeListener swipeListener;

    public ProfileListAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, HorizontalSwipeLayout.SwipeListener swipeListener)
    {
        this.context = context;
        this.noNameLabel = context.getString(R.string.haf_option_active_profile_noname);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.swipeListener = swipeListener;
    }

    @Override
    public int getCount()
    {
        int count = items.size();

        // add one entry for the "none"-profile if any real profiles exist
        if (count > 0)
        {
            count++;
        }

        return count;
    }

    @Override
    public Object getItem(int index)
    {
        // Returns null for the none row, so code reading the profile tag must accept a null
        // profile.
        return (index == 0) ? null : items.get(index - 1);
    }

    @Override
    public long getItemId(int index)
    {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call, so listeners and swipe settings set below never
        // carry over between rows.
        convertView = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_profile_list_item, parent, false);

        ProfileViewHolder holder = new ProfileViewHolder();
        holder.nameView = convertView.findViewById(R.id.profile_list_item_name);
        holder.descriptionView = convertView.findViewById(R.id.profile_list_item_description);
        holder.swipeLayout = convertView.findViewById(R.id.profile_list_item);
        // The holder is stored under its own tag id, separate from the profile tag set below.
        convertView.setTag(R.id.tag_view_holder, holder);

        Profile item = (Profile) getItem(index);

        if (index == 0)
        {
            // first item is always the entry for "none"
            holder.nameView.setText(R.string.haf_profiles_list_entry_none);
            holder.descriptionView.setText(null);
            holder.descriptionView.setVisibility(View.GONE);
            // The none row can be neither swiped nor long-clicked.
            holder.swipeLayout.setSwipeEnabled(false);
            convertView.setOnLongClickListener(null);
        }
        else
        {
            // normal profile entries
            holder.nameView.setText(TextUtils.isEmpty(item.name) ? noNameLabel : item.name);

            // create description text
            ConnectionOptionsSummary summary = new ConnectionOptionsSummary(context, item.requestParams);
            // The summary is marked as showing a profile and as already loaded before its
            // description text is built.
            summary.showProfile = true;
            summary.loaded = true;
            holder.descriptionView.setText(OptionDescriptionView.getDescriptionText(summary, context.getResources()));

            // swipe to delete only if configured
            holder.swipeLayout.setSwipeEnabled(TalnolorConfig.instance.getBoolean("CONN_OPTIONS_PROFILES_SWIPE_TO_DELETE", false));
            // The swipe listener is attached even when the flag keeps swiping off.
            holder.swipeLayout.setOnSwipeListener(swipeListener);

            convertView.setOnLongClickListener(longClickListener);
        }

        // always set click listener
        convertView.setOnClickListener(clickListener);

        // store profile in tag
        convertView.setTag(R.id.tag_profile, item);

        // The returned row carries its profile, null for the none row, under tag_profile for the
        // shared listeners.
        return convertView;
    }

}
