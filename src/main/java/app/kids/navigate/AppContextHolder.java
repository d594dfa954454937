/*
 * Keeps a Context as a ContextHolder implementation and adds no behaviour beyond storing it.
 */
package app.kids.navigate;

import android.content.Context;

import app.connection.text.ContextHolder;

public class AppContextHolder implements ContextHolder {
    public Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
