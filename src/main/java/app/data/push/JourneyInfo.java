/*
 * Anything that has messages, read by index from 0 up to getMessageCount.
 */
package app.data.push;

public interface JourneyInfo {
    Message getMessage(int item);
    int getMessageCount();
}
