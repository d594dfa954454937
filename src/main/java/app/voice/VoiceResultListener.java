package app.voice;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

import app.navigation.ActivityResultHost;
import app.navigation.ActivityResultListener;

/**
 * Receives the answer of the speech input (request code 9022, the speech intent of
 * AppUtils.createSpeechIntent): once it arrives the listener leaves its host, and the best match
 * goes to onVoiceTextReceived. A cancelled or empty answer delivers nothing.
 */
public abstract class VoiceResultListener implements ActivityResultListener {
    public final ActivityResultHost host;

    public VoiceResultListener(ActivityResultHost host) {
        this.host = host;
    }

    public abstract void onVoiceTextReceived(String voiceText);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 9022) {
            return;
        }
        host.removeResultListener(this);
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && !matches.isEmpty()) {
                onVoiceTextReceived(matches.get(0));
            }
        }
    }
}
