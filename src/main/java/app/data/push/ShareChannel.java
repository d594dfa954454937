/*
 * Ways to share: by text message, by email or as a calendar entry.
 */
package app.data.push;

public enum ShareChannel {
    SMS,
    MAIL,
    CALENDAR
}
