/*
 * Copies each new avatar list into the adapter and redraws every item. Copying keeps later changes
 * to the posted list from reaching the adapter.
 */
package app.calrotro.avatar;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Observer;

public final class AvatarListObserver implements Observer {

    public final AvatarAdapter adapter;

    public AvatarListObserver(AvatarAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object input) {
        List<Avatar> avatars = (List<Avatar>) input;
        adapter.avatars = new ArrayList<>(avatars);
        adapter.notifyDataSetChanged();
    }
}
