/*
 * Receives selection and update events for request parameter items of type T.
 */
package app.cache.details;

import app.kernel.RequestParams;

public interface ItemListener<T extends RequestParams> {

    void onSelect(T item);

    void onUpdate(T item);
}
