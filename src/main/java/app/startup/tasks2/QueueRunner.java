/*
 * Background runnable, started by MessageQueueTask.showNext, that ends a message queue by calling
 * its finishQueue.
 */
package app.startup.tasks2;

public class QueueRunner implements Runnable {
    public final MessageQueueTask queue;

    public QueueRunner(MessageQueueTask queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        queue.finishQueue();
    }
}
