/*
 * Builds a settings list of permission entries from groups of requested permissions and shows each
 * one as a ShowPermissionButton. The constructor turns each group into at most one PermissionItem,
 * chosen by the first recognised permission in it, then reads its current status and flags the
 * final entry. Groups with no recognised permission are dropped. Binding observes the item's
 * status LiveData through the given lifecycle owner. It first detaches the observer from the
 * holder's previous item, so a recycled row follows only its current item.
 */
package app.history.ui;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.display.PermissionStates;

import de.talnolor.common.R;
import de.talnolor.ui.view.ShowPermissionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the permission entries within the settings
 */
public class PermissionListAdapter extends RecyclerView.Adapter<PermissionListAdapter.PermissionViewHolder> {

    public Listener listener;
    public List<PermissionItem> items;
    public Context context;
    /**
     * Makes storage appear at most once, even when several groups contain read or write storage.
     * It is set during construction and never reset.
     */
    public boolean storageRequested = false;
    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;

    public PermissionListAdapter(List<String[]> requestedPermissions, Context context, androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        this.context = context;

        List<PermissionItem> items = new ArrayList<>();
        // Within a group, the first matching permission decides the entry and break ends the scan.
        // For example, a group of CAMERA then READ_CONTACTS becomes a camera entry.
        for (String[] p : requestedPermissions) {
            PermissionItem item = null;

            for (String permission : p) {
                if (Manifest.permission.READ_CONTACTS.equals(permission)) {
                    item = new PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_contacts),
                            context.getDrawable(de.talnolor.android.R.drawable.haf_ic_contacts),
                            context.getString(R.string.haf_settings_permissions_contacts_descr),
                            "permission-contacts"
                    );
                    break;
                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    // From Android 10 (API 29) on, the location entry uses always and never for
                    // its active and inactive labels. Older versions use on and off; foreground
                    // has its own label in both cases.
                    boolean hasBackgroundLocation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
                    item = new PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_location),
                            context.getDrawable(de.talnolor.android.R.drawable.haf_ic_location),
                            context.getString(R.string.haf_settings_permissions_location_descr),
                            "permission-location",
                            hasBackgroundLocation ? R.string.haf_settings_permissions_always : R.string.haf_settings_permissions_on,
                            R.string.haf_settings_permissions_foreground,
                            hasBackgroundLocation ? R.string.haf_settings_permissions_never : R.string.haf_settings_permissions_off
                    );
                    break;
                } else if ((Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) ||
                        Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) && !storageRequested) {
                    storageRequested = true;
                    item = new PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_storage),
                            context.getDrawable(de.talnolor.android.R.drawable.haf_ic_storage),
                            context.getString(R.string.haf_settings_permissions_storage_descr),
                            "permission-storage"
                    );
                    break;
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    item = new PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_camera),
                            context.getDrawable(de.talnolor.android.R.drawable.haf_ic_camera),
                            context.getString(R.string.haf_settings_permissions_camera_descr),
                            "permission-camera"
                    );
                    break;
                } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    item = new PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_phone_state),
                            context.getDrawable(de.talnolor.android.R.drawable.haf_ic_phone),
                            context.getString(R.string.haf_settings_permissions_phone_state_descr),
                            "permission-phonestate"
                    );
                    break;
                } else if (Manifest.permission.READ_CALENDAR.equals(permission)) {
                    item = new PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_calendar),
                            context.getDrawable(de.talnolor.android.R.drawable.haf_ic_calendar),
                            context.getString(R.string.haf_settings_permissions_calendar_descr),
                            "permission-calendar"
                    );
                    break;
                }
            }

            if (item != null) {
                // associate permission group
                item.permissions = p;

                // init status values
                final PermissionStates.Status status = PermissionStates.getStatus(context, p);
                // LiveData.setValue must be called on the main thread, so this constructor has to
                // run there.
                item.status.setValue(status);

                items.add(item);
            }
        }

        // mark last item
        if (!items.isEmpty()) {
            items.get(items.size() - 1).lastItem = true;
        }

        this.items = items;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PermissionViewHolder holder, int position) {
        PermissionItem item = items.get(position);
        ShowPermissionButton button = (ShowPermissionButton) holder.itemView;
        button.setIcon(item.icon);
        button.setTitle(item.title);
        button.setDescription(item.description);
        // A recycled holder still observes its earlier item. Removing that observer first stops
        // the old item's status changes from redrawing this row.
        if (holder.boundItem != null) {
            holder.boundItem.status.removeObserver(holder.statusObserver);
        }
        holder.statusObserver = new PermissionStatusObserver(button, item);
        holder.boundItem = item;
        // Observation is tied to lifecycleOwner. LiveData delivers the current status once the
        // owner is at least started and stops when it is destroyed.
        item.status.observe(lifecycleOwner, holder.statusObserver);
        button.setDividerVisible(!item.lastItem);
        // A fresh click listener is made on each bind, tied to this adapter and the current item.
        holder.itemView.setOnClickListener(new SettingsButtonClick(this, item));
    }

    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code at full width and wrap their content height. viewType is ignored
        // because all rows are alike.
        ShowPermissionButton button = new ShowPermissionButton(parent.getContext());
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PermissionViewHolder(button);
    }

    public static class PermissionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Tracks what this row observes so onBindViewHolder can detach it on rebind. Both fields
         * are null until the first bind.
         */
        private PermissionItem boundItem;
        private PermissionStatusObserver statusObserver;

        public PermissionViewHolder(ShowPermissionButton itemView) {
            super(itemView);
        }
    }

    public interface Listener {
    }
}
