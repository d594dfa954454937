/*
 * Builds the bottom navigation entry list. A NavigationMenuBuilder is filled by
 * MenuConfigKt.bottomNavigation, and each ActionBuilder item becomes a SimpleEntry. Zero colour
 * and background ids fall back to default resources. Titles and icons are resolved through the
 * given Context.
 */
package de.talnolor.app.menu;

import android.content.Context;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.SimpleEntry;
import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

public final class BottomNavigationBuilder {
	public static final BottomNavigationBuilder INSTANCE = new BottomNavigationBuilder();

	public static final List<NavigationMenuEntry> getEntries(Context context) {
		NavigationMenuBuilder builder = new NavigationMenuBuilder();
		MenuConfigKt.bottomNavigation(builder);
		List<? extends NavigationMenuBuilder.BaseEntryBuilder> entries = builder.getItems();

		List<NavigationMenuEntry> simpleEntries = new ArrayList<>();

		for (NavigationMenuBuilder.BaseEntryBuilder it : entries) {
			// Only action builders become entries; items of any other builder type are left out of
			// the result.
			if (it instanceof NavigationMenuBuilder.ActionBuilder) {
				NavigationMenuBuilder.ActionBuilder action = (NavigationMenuBuilder.ActionBuilder) it;
				Integer textColor = action.getTextColor();
				// Zero is treated as "not set". For example, a text colour of 0 becomes null and
				// then falls back to haf_bottom_nav_textcolor.
				if (!(textColor != 0)) {
					textColor = null;
				}
				int textColorRes = textColor != null ? textColor : R.color.haf_bottom_nav_textcolor;

				Integer background = action.getBackground();
				if (!(background != 0)) {
					background = null;
				}
				int backgroundRes = background != null ? background : de.talnolor.android.R.drawable.haf_bottom_navigation_background;

				// The title string and the icon drawable are resolved now through context. The
				// entry therefore holds final values, not resource ids.
				simpleEntries.add(new SimpleEntry(
					action.getTag(),
					action.getPriority(),
					backgroundRes,
					context.getString(action.requireTitle()),
					textColorRes,
					context.getDrawable(action.getIcon())
				));
			}
		}
		return simpleEntries;
	}
}
