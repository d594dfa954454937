/*
 * An item of type T paired with the DayRange returned by getMeta.
 */
package app.data.push;

public interface Selectable<T> {

    DayRange getMeta();

    T getItem();
}
