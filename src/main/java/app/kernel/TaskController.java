package app.kernel;

import de.talnolor.data.request.CancelableTask;

/**
 * Runs the kernel's jobs one at a time: a new job supersedes the one running (KernelJobProcessor).
 */
public interface TaskController {

    void cancelTask();

    void execute(CancelableTask job);
}
