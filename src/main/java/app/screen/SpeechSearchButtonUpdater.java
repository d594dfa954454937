/*
 * Updates the search field's buttons so that either the voice button or the clear button shows,
 * never both. Voice is offered only while the input is empty, and clear is enabled only while
 * there is text.
 */
package app.screen;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import app.display.ViewUtils;
import app.navigation.TalnolorConfig;
import de.talnolor.utils.AppUtils;

public final class SpeechSearchButtonUpdater implements Runnable {

    public final LocationSearchFragment screen;

    public SpeechSearchButtonUpdater(LocationSearchFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        LocationSearchFragment screen = this.screen;
        EditText inputField = screen.inputField;
        // voice search is only offered while the input is empty
        if (inputField != null) {
            // Visible only if ENABLE_SPEECH_SEARCH is on (the default), speech is available on the
            // device, and the field is empty.
            ViewUtils.setVisibleOrGoneSimple(screen.voiceButton,
                    (TalnolorConfig.instance.getBoolean("ENABLE_SPEECH_SEARCH", true)
                            ? AppUtils.isSpeechAvailable(screen.getContext()) : false)
                            && screen.inputField.getText().length() == 0);
        }

        if (screen.clearButton != null) {
            ImageButton voiceButton = screen.voiceButton;
            // The voice visibility set just above decides this. If the voice button is missing or
            // hidden, clear shows instead.
            if (voiceButton != null && voiceButton.getVisibility() == View.VISIBLE) {
                screen.clearButton.setVisibility(View.GONE);
            } else {
                screen.clearButton.setVisibility(View.VISIBLE);
                // For example, an empty field with speech turned off shows a disabled clear
                // button.
                screen.clearButton.setEnabled(screen.inputField.getText().length() > 0);
            }
        }
    }
}
