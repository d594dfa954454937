package app.history.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.talnolor.ui.view.ErasableEditText;

public class ClearButtonTextWatcher implements TextWatcher {
    public final ErasableEditText erasableEditText;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public ClearButtonTextWatcher(ErasableEditText erasableEditText) {
        this.erasableEditText = erasableEditText;
    }

    /**
     * Empty or null text hides the clear button as INVISIBLE, not GONE. Its space stays
     * reserved, so the field does not shift as text appears.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        boolean hasText;
        if (charSequence == null || charSequence.length() <= 0) {
            hasText = false;
        } else {
            hasText = true;
        }
        this.erasableEditText.clearButton.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
    }
}
