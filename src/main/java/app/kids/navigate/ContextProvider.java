/*
 * Stores a Context to satisfy the ContextAware interface; it adds no other behaviour.
 */
package app.kids.navigate;

import android.content.Context;

import app.connection.text.ContextAware;

public class ContextProvider implements ContextAware {
    public Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }
}
