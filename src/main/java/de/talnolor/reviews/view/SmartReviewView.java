/*
 * Runs a two-step review prompt: the first answer chooses between the rating and the feedback
 * offer, and the second answer ends the prompt in STATE_DONE after calling
 * ReviewManager.finishReview. Each state change updates the one text view and notifies an optional
 * listener. The host reads getInitialVisibility before any answer and getDesiredVisibility
 * afterwards, which hides the view once it is done.
 */
package de.talnolor.reviews.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.review.ReviewManager;

import de.talnolor.android.R;

/**
 * Asks whether the user likes the app; a yes leads to the offer to rate it in the app store, a no to
 * the offer to send feedback. Each answer moves the view to its next state; the last one is
 * {@link #STATE_DONE}, after which the review is not asked again.
 */
public class SmartReviewView extends LinearLayout {

    public interface StateListener {
        void onStateChanged(int state);
    }

    public static final int STATE_QUESTION = 0;
    public static final int STATE_RATE = 1;
    public static final int STATE_FEEDBACK = 2;
    public static final int STATE_DONE = 3;

    private int state = STATE_QUESTION;
    private StateListener stateChangedListener;
    private TextView text;

    public SmartReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation has finished, so they are looked up and wired
        // here; text must be set before showState runs.
        text = findViewById(R.id.text_smartreview);
        Button yes = findViewById(R.id.button_smartreview_yes);
        Button no = findViewById(R.id.button_smartreview_no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answer(true);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answer(false);
            }
        });
        showState();
    }

    public void setStateChangedListener(StateListener listener) {
        this.stateChangedListener = listener;
    }

    /**
     * Decides visibility before any answer, from whether ReviewManager still wants the review
     * shown.
     */
    public int getInitialVisibility() {
        return ReviewManager.getInstance(getContext()).shouldShowReview() ? VISIBLE : GONE;
    }

    public int getDesiredVisibility() {
        return state == STATE_DONE ? GONE : VISIBLE;
    }

    private void answer(boolean yes) {
        if (state == STATE_QUESTION) {
            setState(yes ? STATE_RATE : STATE_FEEDBACK);
            return;
        }
        // In STATE_RATE or STATE_FEEDBACK, yes acts by opening the store or the feedback, while no
        // only declines; both paths finish the review and move to STATE_DONE.
        if (yes && state == STATE_RATE) {
            openStore();
        } else if (yes && state == STATE_FEEDBACK) {
            ReviewManager.showFeedback(getContext());
        }
        ReviewManager.getInstance(getContext()).finishReview();
        setState(STATE_DONE);
    }

    private void openStore() {
        // Opens the store listing through the market scheme with this package's name; NEW_TASK
        // lets the start succeed when the context is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no store app on this device
        }
    }

    private void setState(int state) {
        this.state = state;
        showState();
        if (stateChangedListener != null) {
            stateChangedListener.onStateChanged(state);
        }
    }

    private void showState() {
        if (state == STATE_RATE) {
            text.setText(R.string.haf_smartreview_rate);
        } else if (state == STATE_FEEDBACK) {
            text.setText(R.string.haf_smartreview_feedback);
        } else {
            text.setText(getContext().getString(R.string.haf_smartreview_question, getContext().getString(R.string.haf_app_name)));
        }
    }
}
