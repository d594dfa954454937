/*
 * Shows a list of shortcut entries built from the menu configuration and opens each entry's target
 * through MainNavigationHandler when it is tapped. The constructor fills shortcuts from the
 * ActionBuilder entries of MenuConfigKt.homeModuleShortcuts, then inflates the layout and attaches
 * the adapter and the click listener. The adapter and the listener both index into that same list,
 * so a tapped index always matches the row it built. setMainNavigationHandler must be called
 * before the first tap.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.list.CustomListItemAdapter;

import de.talnolor.android.R;
import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.app.menu.MenuConfigKt;
import de.talnolor.app.menu.NavigationMenuBuilder;
import de.talnolor.ui.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class HomeModuleShortcutsView extends HomeModuleView {
    public MainNavigationHandler navigationHandler;

    @Override
    public int getViewType() {
        return 0;
    }

    public void setMainNavigationHandler(MainNavigationHandler navigationHandler) {
        this.navigationHandler = navigationHandler;
    }

    @Override
    public void setHidden(boolean hideScrollToTop) {
    }

    public class ShortcutClickListener implements CustomListView.OnItemClickListener {
        @Override
        public void onItemClick(ViewGroup prt, View v, int idx) {
            // A tap before setMainNavigationHandler has been called ends in this RuntimeException.
            if (navigationHandler == null) {
                throw new RuntimeException("navigationHandler was null! Did you call init()?");
            } else {
                // idx indexes shortcuts directly, whose order follows the menu configuration.
                navigationHandler.performNavigation(getContext(), shortcuts.get(idx).target);
            }
        }
    }

    /**
     * Builds each row from its shortcut: title and icon.
     */
    public class ShortcutsAdapter extends CustomListItemAdapter {
        @Override
        public int getCount() {
            return shortcuts.size();
        }

        @Override
        public View createViewAt(int idx, ViewGroup parent) {
            ShortcutItem e = shortcuts.get(idx);
            final View view = LayoutInflater.from(HomeModuleShortcutsView.this.getContext()).inflate(R.layout.haf_view_home_module_shortcuts_item, parent, false);
            TextView titleView = view.findViewById(de.talnolor.common.R.id.home_module_shortcuts_item_title);
            // The item layout may omit the title or the icon view; a missing view is skipped.
            if (titleView != null) {
                titleView.setText(e.title);
            }
            ImageView iconView = view.findViewById(de.talnolor.common.R.id.home_module_shortcuts_item_icon);
            if (iconView != null) {
                iconView.setImageDrawable(e.icon);
            }
            return view;
        }

        @Override
        public View createView(ViewGroup arg0) {
            // This adapter builds rows only through createViewAt; the index-less createView always
            // throws, with a hint to the menu configuration.
            throw new IllegalArgumentException(
                    "HomeModuleShortcutsView seems to be missing configuration! See MenuConfig.kt"
                    );
        }
    }

    /**
     * An item of the shortcuts list.
     */
    public static class ShortcutItem {

        public final String target;
        public final CharSequence title;
        public final Drawable icon;

        ShortcutItem(final String target, CharSequence title, Drawable icon) {
            this.target = target;
            this.title = title;
            this.icon = icon;
        }
    }

    /**
     * Field initialisers run after super(context) and before the constructor body, so the list
     * exists when the body fills it.
     */
    public final List<ShortcutItem> shortcuts = new ArrayList<>();

    public HomeModuleShortcutsView(Context context) {
        super(context);

        shortcuts.clear();

        // This local builder hides the field of the same name, so the field is reached as
        // this.shortcuts below.
        NavigationMenuBuilder shortcuts = new NavigationMenuBuilder();
        MenuConfigKt.homeModuleShortcuts(shortcuts);

        for (NavigationMenuBuilder.BaseEntryBuilder entry : shortcuts.getItems()) {
            // Only ActionBuilder entries become shortcuts; all other entry kinds are left out.
            if (entry instanceof NavigationMenuBuilder.ActionBuilder) {
                this.shortcuts.add(new ShortcutItem(
                        entry.getTag(), getContext().getString(((NavigationMenuBuilder.ActionBuilder) entry).getTitle()),
                        getContext().getDrawable(((NavigationMenuBuilder.ActionBuilder) entry).getIcon())));
            }
        }

        // Children may draw outside this view's bounds.
        setClipChildren(false);
        inflateLayout(R.layout.haf_view_home_module_shortcuts);
        final CustomListView list = findViewById(de.talnolor.common.R.id.home_module_shortcuts_list);
        list.setOnItemClickListener(new ShortcutClickListener());
        // The listener and the adapter are attached only after the list is filled, so the first
        // layout already sees every shortcut.
        list.setAdapter(new ShortcutsAdapter());
    }
}
