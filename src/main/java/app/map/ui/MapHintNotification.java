/*
 * Shows and hides one inflated hint text view inside a given container. The view work is always
 * posted to a handler on the main looper, so show() and hide() can be called from any thread. The
 * text is set by HintTextRunnable and the view is removed by HintRemoveRunnable.
 */
package app.map.ui;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.map.R;
import de.talnolor.data.TalnolorDataTypes.MapHintType;

public class MapHintNotification
{
    public final Context context;
    public final Handler handler;
    public final TalnolorDataTypes.MapHintType hintType;
    public ViewGroup container;
    public TextView textView;

    public MapHintNotification(Context context, ViewGroup displayContainer, TalnolorDataTypes.MapHintType hintType)
	{
        this.handler = new Handler(Looper.getMainLooper());
        this.hintType = hintType;
        this.context = context;
        this.container = displayContainer;
		// Inflated with the container as layout parent but not attached, so its layout params fit
		// the container while adding the view is left to HintTextRunnable.
		this.textView = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_view_map_notification, displayContainer, false);
	}

	public void hide()
	{
		if (container != null) {
            handler.post(new HintRemoveRunnable(this));
		}
	}

    public void show(CharSequence text)
	{
        handler.post(new HintTextRunnable(this, text));
	}
}
