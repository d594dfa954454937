/*
 * A class that declares no fields, constructors or methods of its own.
 */
package app.shortcuts;

public class ShortcutUtils {
}
