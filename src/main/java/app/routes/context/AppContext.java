/*
 * Holds an Android Context in a public, reassignable field.
 */
package app.routes.context;

import android.content.Context;

public class AppContext {

    public Context context;

    public AppContext(Context context) {
        this.context = context;
    }

}
