/*
 * Turns one data element into its subscription list item, on the UI thread.
 */
package app.push.subscriptions;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface ItemFactory<T> {

    @UiThread
    @NonNull
    SubscriptionItem<T> create(@NonNull T element);

}
