/*
 * Wraps a Context in one final field to pass it around.
 */
package app.location.ui.menu;

import android.content.Context;

public class ContextHolder
{
    public final Context context;

    public ContextHolder(Context context)
    {
        this.context = context;
    }
}
