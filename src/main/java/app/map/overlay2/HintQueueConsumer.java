/*
 * Passes each queued key string to the listener's show, blocks the consuming thread for 5000 ms,
 * then calls hide, so hints appear one at a time in queue order.
 */
package app.map.overlay2;

import android.util.Log;

import app.map.ui.MapHintNotification;
import de.talnolor.data.TalnolorDataTypes;

import java.util.concurrent.BlockingQueue;

/**
 * Consumer that shows each hint for five seconds and then hides it.
 */
public class HintQueueConsumer extends MapHintConsumer<MapHintKey> {
	public HintQueueConsumer(
			TalnolorDataTypes.MapHintType hintType,
			BlockingQueue<MapHintKey> queue,
			MapHintNotification caller
	) {
		super(queue, new MapHintKey(hintType, ""), caller);
	}

	@Override
	public void handle(MapHintKey hint) {
		String hintText = hint.key;

		listener.show(hintText);

		try {
			Thread.sleep(5 * 1000);
		} catch (Exception e) {
			// An interrupted or failed sleep is only logged, so hide still runs and the hint never
			// stays visible.
			Log.i("SimpleMapHintConsumer", e.getMessage(), e);
		}

		listener.hide();
	}
}
