/*
 * Class with no members. LockUtils keeps one shared instance in a static field.
 */
package app.concurrency;

public class LockHolder {
}
