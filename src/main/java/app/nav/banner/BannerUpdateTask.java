/*
 * Runnable that shows or hides a navigation banner; the banner stays hidden whenever its
 * navigationAllowed flag is false, whatever visible says, and that flag is read when run executes,
 * not at construction.
 */
package app.nav.banner;

import app.display.ViewUtils;

import de.talnolor.navigation.view.NavigationBannerView;

public final class BannerUpdateTask implements Runnable {

    public final NavigationBannerView banner;

    public final boolean visible;

    @Override
    public final void run() {
        NavigationBannerView banner = this.banner;
        boolean visibleOrGoneSimple = visible;
        ViewUtils.setVisibleOrGoneSimple(banner, banner.navigationAllowed && visibleOrGoneSimple);
    }

    public BannerUpdateTask(NavigationBannerView banner, boolean visible) {
        this.banner = banner;
        this.visible = visible;
    }
}
