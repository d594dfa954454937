/*
 * Handles a request by opening a shortcut editor built from it through the view navigator.
 */
package app.nav;

import app.navigation.ViewNavigator;
import app.screen.ShortcutEditorFragment;
import app.shortcuts.ShortcutLaunchData;
import app.stationtable.request.WellaLinConfig;

import kotlin.jvm.internal.Intrinsics;

public final class RequestNavigationHandler implements RequestHandler {

    public final ViewNavigator viewNavigation;

    public RequestNavigationHandler(ViewNavigator viewNavigation) {
        Intrinsics.checkNotNullParameter(viewNavigation, "viewNavigation");

        this.viewNavigation = viewNavigation;
    }

    @Override
    public void handleRequest(WellaLinConfig requestParams) {
        Intrinsics.checkNotNullParameter(requestParams, "requestParams");

        // The request becomes launch data, the editor receives that data, and the navigator shows
        // it with 7, the same value the journey handler passes.
        ShortcutLaunchData launchData = new ShortcutLaunchData(requestParams);
        ShortcutEditorFragment editor = new ShortcutEditorFragment(launchData);
        this.viewNavigation.showView(editor, 7);
    }
}
