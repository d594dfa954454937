/*
 * Holds the views of one drawer row. The constructor inflates the given layout without attaching
 * it, keeps the adapter weakly, and looks up the title, icon, expand toggle and badge views by
 * fixed ids. Subclasses can call bindViews again after changing the inflated content. loadIconCopy
 * returns a separate drawable instance of an entry's icon.
 */
package app.menu.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.IconizedMenuEntry;
import de.talnolor.common.R;

import java.lang.ref.WeakReference;

/**
 * An item view holder for a simple drawer item
 */
public class DrawerItemViewHolder extends RecyclerView.ViewHolder {

    public final WeakReference<TalnolorDrawerAdapter> adapterRef;

    public TextView titleView;
    public ImageView iconView;
    public ImageView toggleView;
    public TextView badgeView;

    public DrawerItemViewHolder(TalnolorDrawerAdapter adapter, ViewGroup parent, int layoutResId) {
        // attachToRoot is false because RecyclerView attaches item views to the parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        adapterRef = new WeakReference<>(adapter);
        bindViews();
    }

    /**
     * A view that is absent from the inflated layout leaves its field null, so code using these
     * fields must allow for null.
     */
    public final void bindViews() {
        titleView = (TextView) itemView.findViewById(R.id.drawer_item_text);
        iconView = (ImageView) itemView.findViewById(R.id.drawer_item_image);
        toggleView = (ImageView) itemView.findViewById(R.id.drawer_item_toggle_expand);
        badgeView = (TextView) itemView.findViewById(R.id.drawer_item_badge);
    }

    /**
     * Builds a new drawable from the icon's constant state, so tint or bounds set on this row stay
     * off the shared icon. It returns null when the entry has no icon or the icon has no constant
     * state.
     */
    public final Drawable loadIconCopy(Context context, IconizedMenuEntry iconized) {
        Drawable icon = iconized.getIcon(context);
        return icon != null && icon.getConstantState() != null
                ? icon.getConstantState().newDrawable()
                : null;
    }
}
