/*
 * Adds enum name conversions: any enum is stored by its name, but only ShortcutType names are read
 * back, and valueOf throws on an unknown name.
 */
package app.data.push;

import de.talnolor.shortcuts.ShortcutType;

public class EnumConverters extends Converters {

    public static String enumToString(Enum e) {
        return e == null ? null : e.name();
    }

    public static ShortcutType stringToEnum(String e) {
        return e == null ? null : ShortcutType.valueOf(e);
    }
}
