/*
 * Builds a drawer row for a child entry. It inflates a fixed child frame, fills the frame's
 * wrapper stub with the caller's layout, and then looks up the row views again so the lookups can
 * find views inside that layout.
 */
package app.menu.drawer;

import android.view.ViewGroup;
import android.view.ViewStub;

import de.talnolor.android.R;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;

public class ChildDrawerItemViewHolder extends DrawerItemViewHolder {

    public ChildDrawerItemViewHolder(TalnolorDrawerAdapter adapter, ViewGroup parent, int layoutResId) {
        // The caller's layout id is not handed to the superclass. The superclass inflates only the
        // frame and binds views once, before the stub is filled.
        super(adapter, parent, R.layout.haf_nav_draweritem_child);
        // the item layout is inflated into the wrapper of the child layout
        ViewStub stub = (ViewStub)itemView.findViewById(de.talnolor.common.R.id.drawer_item_wrapper);
        if (stub != null) {
            stub.setLayoutResource(layoutResId);
            stub.inflate();
        }
        // The superclass bound its views before the stub content existed, so views inside the
        // caller's layout are only found by this second bind.
        bindViews();
    }
}
