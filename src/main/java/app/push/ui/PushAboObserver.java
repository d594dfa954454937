/*
 * Reacts to the subscription shown by the push message list. A present one is loaded into the
 * scoped AboEditViewModel and gets push actions and, in most cases, an edit menu entry, while a
 * null one sends the screen back.
 */
package app.push.ui;

import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import app.data.push.Subscription;
import app.navigation.TalnolorConfig;
import app.notification.viewmodel.AboEditViewModel;
import app.notification.viewmodel.PushAboActions;
import app.talnolor.util.AboDatabase;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class PushAboObserver implements Observer<Subscription> {
    public final  PushMessageListScreen screen;

    public PushAboObserver(PushMessageListScreen pushMessageListScreen) {
        this.screen = pushMessageListScreen;
    }

    @Override
    public final void onChanged(Subscription subscription) {
        PushMessageListScreen pushMessageListScreen = this.screen;
        Objects.requireNonNull(pushMessageListScreen);
        if (subscription != null) {
            pushMessageListScreen.pushActions = new PushAboActions(subscription, AboDatabase.talnolorViewModelScopeKey(pushMessageListScreen));
            pushMessageListScreen.sharedViewModel = AboDatabase.talnolorViewModelProvider(pushMessageListScreen).get(AboEditViewModel.class);
            pushMessageListScreen.sharedViewModel.loadAbo(subscription, false);
            // The edit entry is left out only for a ConnectionPushAbo when the configuration
            // disables editing those; every other subscription type always gets it.
            if (!(subscription instanceof ConnectionPushAbo) || !TalnolorConfig.getInstance().isConnectionPushEditDisabled()) {
                pushMessageListScreen.addMenuActionWithPriority(R.string.haf_text_push_edit, 0, new AboPostTask(pushMessageListScreen, subscription));
            }
        } else {
            // The navigation is posted to the handler rather than done inside the observer
            // callback.
            pushMessageListScreen.handler.post(new NavigateBackRunnable(pushMessageListScreen));
        }
    }
}
