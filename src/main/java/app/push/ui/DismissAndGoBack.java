/*
 * Ends a subscription flow. It dismisses the progress dialog of the callback's screen and hides
 * that screen. When the screen carries a trigger key, it then delivers an empty result bundle
 * under that key.
 */
package app.push.ui;

import android.os.Bundle;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class DismissAndGoBack implements Runnable {

    public final UiDispatchingCallback host;

    @Override
    public final void run() {
        UiDispatchingCallback uiDispatchingCallback = this.host;
        uiDispatchingCallback.screen.progressDialog.dismiss();
        ((ScreenNavigation) uiDispatchingCallback.screen.getViewNavigator()).hide();
        String str = uiDispatchingCallback.screen.subscriptionTrigger;
        // Without a trigger key no result listener is notified, and the screen simply closes.
        if (str != null) {
            FragmentResultManager.INSTANCE.deliverResult(str, new Bundle());
        }
    }

    public DismissAndGoBack(UiDispatchingCallback uiDispatchingCallback) {
        this.host = uiDispatchingCallback;
    }
}
