/*
 * Base for navigation actions that store a tag, a title resource and an icon resource. The plain
 * getters return these values unchanged and never report a badge. Subclasses supply the behaviour
 * that runs when the action is chosen.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.app.menu.NavigationAction;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Default implementation of A {@link NavigationAction}
 */
public abstract class DefaultNavigationAction implements NavigationAction {

    public final String tag;
    public final int titleRes;
    public final int iconRes;

    // Default-arguments constructor: when bit 4 of the mask is set, no icon is used
    public DefaultNavigationAction(String tag, int titleRes, int iconRes, int mask, DefaultConstructorMarker marker) {
        // Example: mask 4 or 5 gives icon 0 whatever iconRes was passed, while mask 0 or 1 keeps
        // iconRes.
        this(tag, titleRes, (mask & 4) != 0 ? 0 : iconRes);
    }

    public DefaultNavigationAction(String tag, int titleRes, int iconRes) {
        this.tag = tag;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    @Override
    public boolean getHasBadge() {
        // Always false, so no action built on this base shows a badge unless it overrides this
        // method.
        return false;
    }

    @Override
    public int getIcon() {
        return iconRes;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int getTitle() {
        return titleRes;
    }
}
