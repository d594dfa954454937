/*
 * Declares no methods; the shortcut tasks cast it to ShortcutDaoImpl to reach its statements.
 */
package app.shortcuts;

public interface ShortcutDao {
}
