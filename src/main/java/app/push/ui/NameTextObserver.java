/*
 * Sets a TextView to the name of each observed Journey; when the journey is null the text view
 * keeps whatever it showed before.
 */
package app.push.ui;

import android.widget.TextView;

import app.data.push.Journey;

public final class NameTextObserver implements androidx.lifecycle.Observer<Journey> {
    public final TextView textView;

    public NameTextObserver(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onChanged(Journey journey) {
        TextView textView = this.textView;
        int i = AboBoardingFragment.DEFAULT_FLAG;
        if (journey != null) {
            textView.setText(journey.getName());
        }
    }
}
