package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of the settings' permission list: the permission group's icon, name and explanation, and
 * its state as status text; tapping it leads to the system settings of the app.
 */
public class ShowPermissionButton extends SettingsButton {

    public ShowPermissionButton(Context context) {
        super(context);
    }

    public ShowPermissionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
