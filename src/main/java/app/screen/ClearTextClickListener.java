/*
 * Clears the line filter input on the line filter screen by setting its text to null, whichever
 * view was clicked.
 */
package app.screen;

import android.view.View;

public final class ClearTextClickListener implements View.OnClickListener {
    public final LineFilterFragment screen;

    public ClearTextClickListener(LineFilterFragment lineFilterFragment) {
        this.screen = lineFilterFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.screen.lineFilterInput.setText(null);
    }
}
