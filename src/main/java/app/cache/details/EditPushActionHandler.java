package app.cache.details;

import app.notification.viewmodel.AboEditViewModel;
import app.push.ui.PushIntervalScreen;
import app.talnolor.util.AboDatabase;

/**
 * The overview's edit-push menu action: the interval alert the overview shows goes into an edit
 * view model of the overview's scope, and the interval screen opens on that scope.
 */
public final class EditPushActionHandler implements Runnable {
    public final ConnectionGroupNavigator controller;

    public EditPushActionHandler(ConnectionGroupNavigator controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ConnectionGroupNavigator controller = this.controller;
        String scopeName = AboDatabase.talnolorViewModelScopeKey(controller);
        AboEditViewModel editViewModel = AboDatabase.viewModelProvider(controller.requireActivity(), controller, scopeName).get(AboEditViewModel.class);
        controller.aboEditViewModel = editViewModel;
        editViewModel.loadAbo(controller.intervalAbo, false);
        controller.getViewNavigator().showView(PushIntervalScreen.newInstance(scopeName, null), 7);
    }
}
