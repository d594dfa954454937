/*
 * Click handler for the clear button of an erasable field: passing null to setText empties the
 * wrapped edit text.
 */
package app.history.ui;

import android.view.View;

import de.talnolor.ui.view.ErasableEditText;

public final class ClearTextClickListener implements View.OnClickListener {
    public final ErasableEditText erasableEditText;

    public ClearTextClickListener(ErasableEditText erasableEditText) {
        this.erasableEditText = erasableEditText;
    }

    @Override
    public final void onClick(View view) {
        this.erasableEditText.editText.setText((CharSequence) null);
    }
}
