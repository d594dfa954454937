/*
 * Choice listener for the main stack setting. It makes the picked entry the navigator's current
 * stack, saves the entry's tag so the choice is kept, and then notifies the optional callback.
 */
package app.screen;

import android.content.DialogInterface;

import app.nav.container.ScreenEntry;
import app.net.PushManager;
import app.storage.ReminderMap;

import de.talnolor.app.screennavigation.ScreenNavigation;


public final class TabChoiceListener implements DialogInterface.OnClickListener {
    public final SettingsFragment.MainStackItem choices;
    public final SettingsFragment.SettingsItem.Callback callback;

    public TabChoiceListener(SettingsFragment.MainStackItem mainStackItem, SettingsFragment.SettingsItem.Callback callback2) {
        this.choices = mainStackItem;
        this.callback = callback2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsFragment.MainStackItem mainStackItem = this.choices;
        SettingsFragment.SettingsItem.Callback callback2 = this.callback;
        // The dialog is dismissed first, before the choice is applied.
        dialogInterface.dismiss();
        // The clicked index picks from stackActions, so the dialog items must be in the same order
        // as that list.
        ScreenEntry screenEntry = mainStackItem.stackActions.get(i);
        ((ScreenNavigation) mainStackItem.outer.getViewNavigator()).currentStack = screenEntry;
        ((ReminderMap) PushManager.getSharedStorage("appstack")).put("mainstack", screenEntry.getTag());
        // The callback is optional; when present it is told only after the new stack has been set
        // and saved.
        if (callback2 != null) {
            ((SettingsUpdateListener) callback2).onSettingsChanged();
        }
    }
}
