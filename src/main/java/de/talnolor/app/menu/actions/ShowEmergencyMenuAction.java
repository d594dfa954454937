package de.talnolor.app.menu.actions;

import android.content.Context;
import android.content.Intent;

import app.emergency.GetHelpActivity;

import de.talnolor.android.R;

/**
 * The emergency item of the menu: opens the screen to call or message the emergency contacts.
 */
public class ShowEmergencyMenuAction extends SimpleMenuAction {

    public ShowEmergencyMenuAction(ContextProvider contextProvider) {
        super(new OpenGetHelp(contextProvider), R.id.menu_emergency);
        setTitleResId(R.string.haf_emergency_get_help);
        setIconResId(R.drawable.haf_action_emergency);
        setPriority(PRIORITY_HIGH);
    }

    /**
     * Supplies the context that starts the emergency screen.
     */
    public interface ContextProvider {
        Context getContext();
    }

    private static final class OpenGetHelp implements Runnable {
        private final ContextProvider contextProvider;

        OpenGetHelp(ContextProvider contextProvider) {
            this.contextProvider = contextProvider;
        }

        @Override
        public void run() {
            Context context = contextProvider.getContext();
            context.startActivity(new Intent(context, GetHelpActivity.class));
        }
    }
}
