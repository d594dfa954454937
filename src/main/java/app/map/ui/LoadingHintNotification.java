/*
 * Loading hint that counts overlapping loads: show() increments a counter and posts the fixed
 * loading text, ignoring its argument, and hide() decrements the counter and removes the hint once
 * it reaches zero or below.
 */
package app.map.ui;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.view.ViewGroup;

import de.talnolor.android.map.R;
import de.talnolor.data.TalnolorDataTypes.MapHintType;

public class LoadingHintNotification extends MapHintNotification
{
    public final CharSequence loadingText;
    public int pendingCount = 0;

    public LoadingHintNotification(Context context, ViewGroup displayContainer)
	{
        super(context, displayContainer, TalnolorDataTypes.MapHintType.LOADING_INDICATOR);

        this.loadingText = context.getText(R.string.haf_map_notification_loading_single);
	}

    @Override
    public synchronized void hide()
	{
    	// Example: show, show, hide leaves 1, so the hint stays; another hide gives 0 and removes
    	// it.
    	pendingCount--;
		if (pendingCount <= 0 && container != null) {
            handler.post(new HintRemoveRunnable(this));
		}
	}

    @Override
    public synchronized void show(CharSequence text)
	{
		if (pendingCount < 0) {
			pendingCount = 0;
		}
    	pendingCount++;
        CharSequence desiredText = loadingText;

        handler.post(new HintTextRunnable(this, desiredText));
	}
}
