/*
 * Watches the shortcut name field and sets whether the editor's add button is enabled after every
 * edit. The other two callbacks do nothing.
 */
package app.screen;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lets the shortcut be added only while it has a name.
 */
public final class ShortcutNameWatcher implements TextWatcher {
    public final ShortcutEditorFragment screen;

    public ShortcutNameWatcher(ShortcutEditorFragment screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable name) {
        // A name of only spaces still enables the button, since only a length of zero disables it.
        screen.addButton.setEnabled(name.length() != 0);
    }
}
