/*
 * Specializes a bottom navigation tab with its own item layout and a title that scales when the
 * tab's selection changes. init reads paddings and a float scale factor from resources and binds
 * the container, title and icon views of the inflated layout. select grows the title back to full
 * size and unselect shrinks it to the stored factor. Each does this only when animation is
 * requested, then hands over to the base class.
 */
package app.bottomnav;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.ui.bottomnavigation.BottomNavigationTab;

public class MenuTab extends BottomNavigationTab {
    /**
     * Title scale for an unselected tab, read as a float from a dimen resource in init.
     */
    public float animationScale;

    public MenuTab(Context context) {
        super(context);
    }

    @Override
    public void init() {
        Resources resources = getResources();
        this.paddingTopActive = resources.getInteger(R.integer.haf_bottom_navigation_item_paddingTopActive);
        this.paddingTopInactive = resources.getInteger(R.integer.haf_bottom_navigation_item_paddingTopInActive);
        // Because the layout is attached to this tab, the returned view is the tab itself, so the
        // lookups below search the tab's own children.
        View inflate = LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_fixed_bottom_navigation_item, this, true);
        this.container = inflate.findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_container);
        this.titleView = (TextView) inflate.findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_title);
        this.iconView = (ImageView) inflate.findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_icon);
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, getValue follows references to the final value; getFloat reads it
        // raw, so the dimen must be stored as a float.
        getResources().getValue(R.dimen.haf_bottom_navigation_item_animationScale, typedValue, true);
        animationScale = typedValue.getFloat();
        setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
    }

    @Override
    public void select(boolean animate, int duration) {
        if (animate) {
            this.titleView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(duration).start();
        }
        super.select(animate, duration);
    }

    @Override
    public void unselect(boolean animate, int duration) {
        if (animate) {
            // With a factor of 0.8, for example, the title animates to 80% of its width and height
            // over the given duration.
            this.titleView.animate().scaleX(animationScale).scaleY(animationScale).setDuration(duration).start();
        }
        super.unselect(animate, duration);
    }
}
