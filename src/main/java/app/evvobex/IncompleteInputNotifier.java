/*
 * Runs on the UI thread and maps the reason code from EvvoBexTask to a ValidationResult for the
 * task's callback, passing the task's request and a null location; an unknown code does nothing.
 */
package app.evvobex;

import app.kernel.ValidationResult;

/**
 * Reports missing input of the search to the callback.
 *
 * @see EvvoBexTask.SearchCallback#onIncompleteInput
 */
public final class IncompleteInputNotifier implements Runnable {

	/**
	 * NFY_NONE means neither location was given, reported as start and target incomplete.
	 */
	static final int NFY_NONE = 0;
	static final int NFY_NOSTART = 1;
	static final int NFY_NOTARGET = 2;

	public final EvvoBexTask task;

	public final int reason;

	public IncompleteInputNotifier(int reason, EvvoBexTask task) {
		this.reason = reason;
		this.task = task;
	}

	@Override
	public final void run() {
		switch (reason) {
			case NFY_NOSTART:
				task.callback.onIncompleteInput(task.request, ValidationResult.INPUT_INCOMPLETE_START, null);
				break;
			case NFY_NOTARGET:
				task.callback.onIncompleteInput(task.request, ValidationResult.INPUT_INCOMPLETE_TARGET, null);
				break;
			case NFY_NONE:
				task.callback.onIncompleteInput(task.request, ValidationResult.INPUT_INCOMPLETE_START_TARGET, null);
				break;
		}
	}
}
