/*
 * Marker interface with no methods, used as the TaskQueue listener type.
 */
package app.startup.tasks;

public interface TaskQueueListener {
}
