/*
 * A stateless Runnable whose run does nothing, shared through INSTANCE.
 */
package app.map.overlay2;

public final class NoOpRunnable implements Runnable {
	public static final NoOpRunnable INSTANCE = new NoOpRunnable();

	@Override
	public final void run() {

	}
}
