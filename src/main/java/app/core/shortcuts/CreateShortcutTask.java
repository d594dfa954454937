package app.core.shortcuts;

import android.content.Context;

import app.shortcuts.KeyProvider;
import app.shortcuts.LabelProvider;
import app.shortcuts.ShortcutDao;
import app.shortcuts.ShortcutInsertTask;

import de.talnolor.shortcuts.ShortcutType;

/**
 * Records a use of a search as a shortcut candidate: kept under its title, with the request it
 * opens as payload.
 */
public class CreateShortcutTask extends ShortcutInsertTask {

    public CreateShortcutTask(Context context, ShortcutDao shortcutDao, ShortcutType shortcutType, KeyProvider intentData, LabelProvider title) {
        super(context, shortcutDao, shortcutType, title::getLabel, intentData);
    }
}
