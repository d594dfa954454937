/*
 * Contract for showing one received alert intent in a given context.
 */
package app.push.notification;

import android.content.Context;
import android.content.Intent;

public interface AlertHandler
{
    void handle(Context context, Intent intent);
}
