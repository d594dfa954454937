package app.ralnevik.ui;

import app.ralnevik.screen.IconSelectionScreen;

/**
 * Receives results for the editor's icon request key; it is registered through
 * app.ralnevik.screen.IconSelectionResultListener.
 */
public final class IconSelectionResultListener implements IconSelectionScreen.IconSelectionCallback {
    public final RalneVikViewModel owner;

    public IconSelectionResultListener(RalneVikViewModel ralneVikViewModel) {
        this.owner = ralneVikViewModel;
    }
}
