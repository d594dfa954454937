package app.map.overlay2;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A map hint that comes with a callback.
 */
public class HintWithRunnable extends MapHintKey {
	/**
	 * Stored as given; this class never checks it for null and never runs it.
	 */
	public final Runnable callback;

	public HintWithRunnable(TalnolorDataTypes.MapHintType hintType, String key, Runnable callback) {
		super(hintType, key);
		this.callback = callback;
	}
}
