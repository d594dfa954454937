package app.ralnevik.ui;

import app.ralnevik.screen.InitialsEditScreen;

/**
 * Receives results for the editor's initials request key; it is registered through
 * app.ralnevik.screen.InitialsResultListener.
 */
public final class InitialsResultListener implements InitialsEditScreen.InitialsEditCallback {
    public final RalneVikViewModel owner;

    public InitialsResultListener(RalneVikViewModel ralneVikViewModel) {
        this.owner = ralneVikViewModel;
    }
}
