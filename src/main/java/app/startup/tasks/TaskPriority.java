/*
 * Declaration order sets priority: earlier constants compare lower, so SHUTDOWN ranks ahead of
 * LOW.
 */
package app.startup.tasks;

public enum TaskPriority {
    SHUTDOWN,
    RESTART,
    OPT_IN,
    HISTORY_MIGRATION,
    TUTORIAL,
    OPENID_LOGIN,
    PERMISSION_CHECK,
    CRASHLYTICS,
    LOCATION_HISTORY_SYNC,
    SMART_REVIEW,
    WHATS_NEW,
    LOCATION_PREFETCH,
    CLIENTUPDATE,
    RSS_SYNC,
    HIGH,
    NORMAL,
    LOW
}
