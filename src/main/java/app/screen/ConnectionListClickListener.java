/*
 * Makes each click on its view call saveAndClose on the options fragment that owns it.
 */
package app.screen;

import android.view.View;

public final class ConnectionListClickListener implements View.OnClickListener {

    public final OptionsFragment owner;

    public ConnectionListClickListener(OptionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.saveAndClose();
    }
}
